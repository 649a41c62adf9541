/*
 * Plays radios and podcast episodes through the audio service and checks the player bar, the
 * notification, the media session state and the files written. The framework does not run the
 * service here. runService builds it once and hands it each intent the app started, so any action
 * that starts the service must be followed by runService before the state is read. controller
 * wraps the service's session token, and waitForState reads the playback state through it. The
 * service is destroyed after each test.
 */
package com.pridetec.radioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.stream.service.XRadioAudioService;
import com.pridetec.radioapp.stream.service.XRadioIntentReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.DownloadsLoader;
import unnamed.PlayerManager;

public class PlaybackTest extends AppTestBase {

    /**
     * Built on first use by runService and kept for the whole test so later intents reach the same
     * instance; null when a test never ran the service.
     */
    private XRadioAudioService service;

    @Before
    public void registerMedia() {
        // an hour of media, so no stream ends during a test
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 10));
    }

    @After
    public void stopService() {
        // Only tests that ran the service have an instance to destroy.
        if (service != null) {
            service.onDestroy();
        }
    }

    /**
     * Runs the service with every intent it was started with.
     */
    private void runService() throws InterruptedException {
        if (service == null) {
            // create() runs onCreate, which sets up the session whose token controller reads.
            service = Robolectric.buildService(XRadioAudioService.class).create().get();
        }
        // getNextStartedService takes each intent off the queue as it is read, so the loop ends
        // when the queue is empty and no intent is delivered twice.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            service.onStartCommand(intent, 0, 1);
        }
        AppDriver.waitFor(() -> true);
    }

    /**
     * Clicks and then delivers whatever the click started, so the service has acted on it when tap
     * returns.
     */
    private void tap(int id) throws InterruptedException {
        main.findViewById(id).performClick();
        runService();
    }

    private void waitForState(int state) throws InterruptedException {
        // The state is null until the session publishes one, hence the null check.
        AppDriver.waitFor(() -> controller().getPlaybackState() != null && controller().getPlaybackState().getState() == state);
    }

    private MediaControllerCompat controller() {
        // Needs service to be set, so it can only be used after runService.
        return new MediaControllerCompat(app(), service.getSessionToken());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void playRadio() throws Exception {
        launch();
        // Row 1 is the first radio after the header row.
        click(list(11), 1);
        runService();
        waitForState(PlaybackStateCompat.STATE_PLAYING);
    }

    @Test
    public void radioPlaysShowsTrackAndAnswersHeadphonesButtonsConnectionAndStop() throws Exception {
        playRadio();
        AppDriver.waitFor(() -> text(R.id.tv_drag_song).equals("Sinine Meri"));
        // The playing row's name is drawn in the accent colour; position 1 allows for the header
        // row.
        assertEquals("the playing row, after the sections", main.getColor(R.color.light_color_accent),
                ((TextView) row(list(11), 1).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals("Kaarel Kask", text(R.id.tv_drag_singer));
        View player = main.findViewById(R.id.layout_player);
        player.findViewById(R.id.btn_favorite).performClick();
        // The player's favourite button makes the playing radio the first favourite.
        assertEquals("Tuulelohe FM", ((RadioModel) main.dataManager.getListData(MainActivity.TYPE_FAVORITE).get(0)).getTitle());
        // Tapping the song title copies it to the clipboard.
        player.findViewById(R.id.tv_drag_song).performClick();
        assertEquals("Sinine Meri", app().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        player.findViewById(R.id.btnEqualizer).performClick();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, shadowOf(main).getNextStartedActivity().getAction());
        SeekBar volume = player.findViewById(R.id.seek_bar_volume);
        // setProgress alone does not report a user change, so the listener is called by hand with
        // 3 and then told the drag ended; the music stream volume must then be 3.
        volume.setProgress(3);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 3, true);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertEquals(3, app().getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Tuulelohe FM", notification.extras.getString(Notification.EXTRA_TITLE));

        // The noisy broadcast is handled on the main looper, then runService delivers whatever it
        // started, and the state becomes paused.
        app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        AppDriver.waitFor(() -> true);
        runService();
        waitForState(PlaybackStateCompat.STATE_PAUSED);

        long now = SystemClock.uptimeMillis();
        // Sends a down event and then an up event of the play key with the same timestamps, as one
        // press, and playback resumes.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app(), XRadioIntentReceiver.class)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, action, KeyEvent.KEYCODE_MEDIA_PLAY, 0)));
        }
        AppDriver.waitFor(() -> true);
        runService();
        waitForState(PlaybackStateCompat.STATE_PLAYING);

        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        // Every registered network callback is told the active network was lost; playback pauses
        // and the song line shows the radio-ended title.
        shadowOf(manager).getNetworkCallbacks().forEach(callback -> callback.onLost(manager.getActiveNetwork()));
        runService();
        waitForState(PlaybackStateCompat.STATE_PAUSED);
        AppDriver.waitFor(() -> text(R.id.tv_drag_song).equals(main.getString(R.string.info_radio_ended_title)));

        // Sending the notification's third action leads to the stopped state, and the player bar
        // is hidden.
        notification.actions[2].actionIntent.send();
        AppDriver.waitFor(() -> true);
        runService();
        waitForState(PlaybackStateCompat.STATE_STOPPED);
        assertEquals(View.GONE, main.findViewById(R.id.layout_player).getVisibility());
    }

    @Test
    public void cachedListWithoutSectionsMarksTheTappedRowOnceOnline() throws Exception {
        launch();
        list(11);
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        // The online network info is saved before going offline so it can be restored once the
        // cached list is shown; the tap then happens online.
        NetworkInfo online = manager.getActiveNetworkInfo();
        goOffline();
        launch();
        RecyclerView list = list(10);
        shadowOf(manager).setActiveNetworkInfo(online);
        click(list, 0);
        runService();
        waitForState(PlaybackStateCompat.STATE_PLAYING);
        // The cached list has no header, so row 0 itself is the row marked as playing.
        assertEquals("the playing row, with no sections", main.getColor(R.color.light_color_accent),
                ((TextView) row(list, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
    }

    @Test
    public void episodesSeekSkipPauseAndDownload() throws Exception {
        launch();
        main.findViewById(R.id.tab_podcast).performClick();
        // Opens the second trending podcast and waits for five rows on its detail screen.
        click(list(4), 1);
        list(5);
        // Play all starts with the episode whose title the player then shows.
        withText(top().requireView(), main.getString(R.string.title_play_all)).performClick();
        runService();
        waitForState(PlaybackStateCompat.STATE_PLAYING);
        assertTrue(main.findViewById(R.id.layout_seek).isShown());
        assertEquals("Jää peal", text(R.id.tv_radio_name));

        SeekBar seekBar = main.findViewById(R.id.seek_bar);
        // Progress 50 is half of the bar, so the position is half of the feed's 2410 s, 1205000
        // ms, within 500 ms. onStopTrackingTouch is what hands the seek on.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        runService();
        long position = controller().getPlaybackState().getPosition();
        assertEquals("half of the feed's 2410 s", 1205000, position, 500);
        tap(R.id.btn_forward);
        // Forward adds 15 s: from about 1205000 ms to about 1220000 ms.
        assertEquals(position + 15000, controller().getPlaybackState().getPosition(), 500);

        // Next and previous move between the playlist's episodes, and playback continues after
        // each.
        tap(R.id.btn_next);
        waitForState(PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Ööhääled", text(R.id.tv_radio_name));
        tap(R.id.btn_prev);
        waitForState(PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Jää peal", text(R.id.tv_radio_name));
        // fb_play on a playing episode pauses it.
        tap(R.id.fb_play);
        waitForState(PlaybackStateCompat.STATE_PAUSED);

        // Download writes the playing episode as a file named after its title; the file must reach
        // 32000 bytes, and the download control is disabled afterwards.
        tap(R.id.btn_download);
        File file = new File(DownloadsLoader.getDownloadDir(main), "Jää peal.mp3");
        AppDriver.waitFor(file::exists);
        assertEquals(32000, file.length());
        assertFalse(main.findViewById(R.id.layout_download).isEnabled());
    }

    @Test
    public void recordingWritesTheStreamToAFile() throws Exception {
        playRadio();
        // The permission is granted before record is tapped, so recording starts with it already
        // held.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        tap(R.id.btn_record);
        AppDriver.waitFor(() -> PlayerManager.instance().isRecording());
        assertTrue(main.findViewById(R.id.tv_record_time).isShown());
        // 1.5 s of real time lets the recorder write stream data; at least 8192 bytes are
        // expected.
        Thread.sleep(1500);
        tap(R.id.btn_record);
        assertFalse(PlayerManager.instance().isRecording());
        File[] records = DownloadsLoader.getRecordDir(main).listFiles();
        assertEquals(1, records.length);
        byte[] bytes = Files.readAllBytes(records[0].toPath());
        assertTrue(bytes.length >= 8192);
        // ISO-8859-1 maps each byte to one char, so any StreamTitle text among the bytes would
        // appear in the string.
        assertFalse(new String(bytes, "ISO-8859-1").contains("StreamTitle"));
    }

    @Test
    public void sleepTimerStopsPlayback() throws Exception {
        playRadio();
        tap(R.id.btnSleep);
        // Picks item 1 of the sleep dialog, then advances the main looper by five minutes at once;
        // the test passes once the state is stopped.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        runService();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitForState(PlaybackStateCompat.STATE_STOPPED);
    }

    @Test
    public void mediaButtonWithNothingToPlayStartsTheDefaultPlaylist() throws Exception {
        // A single play-key down arrives with no activity launched and nothing playing; the
        // service then plays a default playlist whose first radio has id 5.
        long now = SystemClock.uptimeMillis();
        app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app(), XRadioIntentReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY, 0)));
        AppDriver.waitFor(() -> true);
        runService();
        waitForState(PlaybackStateCompat.STATE_PLAYING);
        assertEquals("the first editor radio", 5, PlayerManager.instance().getCurrentModel().getId());
    }
}
