/*
 * Runs radio playback as a media browser service. It owns a media session, a Player and a
 * Notifier, holds a Wi‑Fi lock while alive, and keeps one foreground notification with id 503
 * during playback. Commands arrive as start intents whose actions are the package name plus an
 * action suffix, as media-session transport callbacks, and as media button events, and each is
 * forwarded to the player. The player reports back through PlayerListener, whose state changes
 * update the session, the foreground notification and a once-a-second position poll, and which
 * stops the service on stop or error. UI state leaves as broadcasts on the package's
 * ACTION_BROADCAST_PLAYER action, with the action name under KEY_ACTION and an optional value.
 */
package com.pridetec.radioapp.stream.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;
import com.pridetec.radioapp.ypylibs.music.model.YPYMusicModel;

import java.util.List;

import unnamed.Notifier;
import unnamed.LogUtils;
import unnamed.Player;
import unnamed.PlaybackCallbacks;
import unnamed.PlaybackFeedback;
import unnamed.PlayerManager;
import unnamed.RadioRepository;
import unnamed.SdkVersion;
import unnamed.StreamMetadata;
import unnamed.ExecutorSupplier;
import unnamed.ThemeUtils;

public class XRadioAudioService extends MediaBrowserServiceCompat {

    private static final String TAG = XRadioAudioService.class.getSimpleName();

    /**
     * Three separate handlers keep the timers apart, so each can be cleared with
     * removeCallbacksAndMessages(null) without cancelling the others: sleep countdown, position
     * polling, and one that is cleared on connecting and on release.
     */
    private final Handler sleepHandler = new Handler();
    private final Handler progressHandler = new Handler();
    private final Handler delayHandler = new Handler();
    private MediaSessionCompat mediaSession;
    private NotificationManager notificationManager;
    /**
     * Milliseconds left on the sleep timer. It is set from whole minutes and lowered by 1000 per
     * tick, so it stays a multiple of 1000 and reaches exactly 0.
     */
    private int sleepTimeLeft;

    private Player player;
    private Notifier notifier;
    private WifiManager.WifiLock wifiLock;

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // Only the app itself gets a browse root; returning null for any other package refuses
        // that client's connection.
        if (TextUtils.equals(clientPackageName, getPackageName())) {
            return new BrowserRoot(getString(com.bloopbytes.estonia.R.string.app_name), null);
        } else {
            return null;
        }
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Sends null instead of a list, so no media items are offered for browsing.
        result.sendResult(null);
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The notification manager is needed later for paused-state notifications. The session is
        // built next, and with it the player and notifier; then the Wi‑Fi lock is taken for the
        // service's lifetime.
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        initMediaSession();
        acquireWifiLock();
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The session is nulled after release, so a late PlayerListener callback returns early
        // instead of using it.
        releaseWifiLock();
        if (player != null) {
            player.stop();
        }
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
    }

    /**
     * 开始
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        try {
            // With a null intent this call throws; the catch below absorbs it and START_STICKY is
            // still returned.
            String action = intent.getAction();
            if (action != null && !TextUtils.isEmpty(action)) {
                // Branches that call showEmptyForeground first put the service in the foreground,
                // which Android requires soon after startForegroundService, before the player is
                // touched. Media buttons go to the session, which routes them to
                // mediaSessionCallback, and this branch returns the base class's start mode.
                if (mediaSession != null && action.equalsIgnoreCase(Intent.ACTION_MEDIA_BUTTON)) {
                    showEmptyForeground();
                    MediaButtonReceiver.handleIntent(mediaSession, intent);
                    return super.onStartCommand(intent, flags, startId);
                } else if (action.equalsIgnoreCase(this.getPackageName() + ".action.ACTION_TOGGLE_PLAYBACK")) {
                    showEmptyForeground();
                    if (player != null) {
                        player.togglePlayback();
                    }
                } else if (action.equalsIgnoreCase(this.getPackageName() + ".action.ACTION_PLAY")) {
                    showEmptyForeground();
                    // Playing restarts the sleep countdown from the configured minutes. With a
                    // current model the player is reset and reloaded; without one, a start flagged
                    // from_widget loads the default list, and any other start stops the service
                    // and clears the manager.
                    resetSleepTimer();
                    if (player != null) {
                        YPYMusicModel songToPlay = PlayerManager.instance().getCurrentModel();
                        if (songToPlay != null) {
                            player.reset();
                            player.load(songToPlay);
                        } else {
                            if (intent.getBooleanExtra("from_widget", false)) {
                                loadDefaultPlaylist();
                            } else {
                                //stop service when empty radio
                                stopForeground(true);
                                this.stopSelf();
                                PlayerManager.instance().clear();
                            }
                        }
                    }
                } else if (action.equalsIgnoreCase(this.getPackageName() + ".action.ACTION_STOP")) {
                    showEmptyForeground();
                    // Stopping also re-reads the sleep setting, so the countdown is restarted, or
                    // 0 is broadcast when the timer is off.
                    resetSleepTimer();
                    if (player != null) {
                        player.stop();
                    }
                } else if (action.equalsIgnoreCase(this.getPackageName() + ".action.ACTION_NEXT")) {
                    showEmptyForeground();
                    if (player != null) {
                        // Unlike the media-session skip callbacks, these start-intent skips reset
                        // the player first.
                        player.reset();
                        player.skipToNext();
                    }
                } else if (action.equalsIgnoreCase(this.getPackageName() + ".action.ACTION_PREVIOUS")) {
                    showEmptyForeground();
                    if (player != null) {
                        player.reset();
                        player.skipToPrevious();
                    }
                } else if (action.equals(this.getPackageName() + ".action.UPDATE_POS")) {
                    // When the intent has no value extra, -1 is passed to seekTo.
                    int position = intent.getIntExtra("value", -1);
                    if (player != null) {
                        player.seekTo(position);
                    }
                } else if (action.equals(this.getPackageName() + ".action.ACTION_UPDATE_FAST")) {
                    // The value is a count of 15-second steps, positive forward and negative back;
                    // see seekBy.
                    seekBy(intent.getIntExtra("value", 0));
                } else if (action.equals(this.getPackageName() + ".action.ACTION_UPDATE_FAST_SEEK")) {
                    // Only the sign matters: positive fast-forwards, negative rewinds, 0 does
                    // nothing.
                    int type = intent.getIntExtra("value", 0);
                    if (player != null && type != 0) {
                        if (type > 0) {
                            player.fastForward();
                        } else {
                            player.rewind();
                        }
                    }
                } else if (action.equals(this.getPackageName() + ".action.ACTION_UPDATE_SLEEP_MODE")) {
                    // Restarts the countdown with the current setting, or broadcasts 0 when the
                    // timer is off.
                    resetSleepTimer();
                } else if (action.equals(this.getPackageName() + ".action.ACTION_CONNECTION_LOST")) {
                    if (player != null) {
                        // Acts only while the player reports a connection: playback is toggled,
                        // listeners get ACTION_CONNECTION_LOST, and the record-finish action is
                        // handed to the player.
                        if (player.isConnected()) {
                            player.togglePlayback();
                            broadcastAction(".action.ACTION_CONNECTION_LOST");
                            player.sendAction(".action.ACTION_RECORD_FINISH");
                        }
                    }
                } else if (action.equals(this.getPackageName() + ".action.ACTION_RECORD_START")) {
                    if (player != null) {
                        player.startRecording();
                    }
                } else if (action.equals(this.getPackageName() + ".action.ACTION_RECORD_STOP")) {
                    if (player != null) {
                        player.sendAction(".action.ACTION_RECORD_FINISH");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All actions except media buttons return START_STICKY, including when an exception was
        // caught above.
        return START_STICKY;
    }

    /**
     * 移除任务
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the task tears everything down, with no playback state for the final
        // notification.
        stopAndRelease(null);
    }

    /**
     * 初始化MediaSession
     */
    private void initMediaSession() {
        try {
            if (mediaSession == null) {

                // The media button PendingIntent targets MediaButtonReceiver and is made immutable
                // where the version check asks for a mutability flag.
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
                PendingIntent mbrIntent = PendingIntent.getBroadcast(this,
                        0, mediaButtonIntent, SdkVersion.needsImmutableFlag() ? PendingIntent.FLAG_IMMUTABLE : 0);
                ComponentName mbrName = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
                mediaSession = new MediaSessionCompat(getApplicationContext(), "RadioAudioService", mbrName, mbrIntent);
                mediaSession.setCallback(mediaSessionCallback);
                mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
                // The Player is built with the session and a PlayerListener, and the Notifier
                // takes the Player, so the order matters. If anything here throws, player stays
                // null and the null checks elsewhere skip player calls.
                setSessionToken(mediaSession.getSessionToken());
                player = new Player(this, mediaSession, new PlayerListener());
                notifier = new Notifier(this, player);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSleepTick() {
        // Example: a 1-minute timer starts at 60000 and after 60 ticks reaches 0, which broadcasts
        // 0 and stops the player. Above 0 the next tick is scheduled, so one chain runs until it
        // ends or is reset.
        sleepTimeLeft -= 1000;
        broadcastLongValue(".action.ACTION_UPDATE_SLEEP_MODE", sleepTimeLeft);
        if (sleepTimeLeft <= 0) {
            if (player != null) {
                player.stop();
            }
        } else {
            scheduleSleepTick();
        }
    }

    private void loadAndPlay(int count) {
        // Runs on a background thread. It asks the repository for count top radios with the
        // "editor" argument from offset 0; when a first model exists, the whole list becomes the
        // station list and the first one is loaded, otherwise nothing plays.
        ResultModel<RadioModel> songs = RadioRepository.getTopRadios(this, "editor", 0, count);
        if (songs != null && songs.getFirstModel() != null) {
            PlayerManager.instance().setStation(songs.getListModels());
            player.reset();
            player.load(songs.getFirstModel());
        }
    }

    private void pollPosition() {
        // Called once a second through scheduleProgressPoll. With a duration above 0 the position
        // is broadcast and the next poll scheduled while short of the end; a duration of 0 or
        // less, or reaching the end, ends the chain. The model's duration is filled in only while
        // it is still 0.
        YPYMusicModel song = player != null ? player.getCurrentModel() : null;
        if (song != null) {
            try {
                long duration = player.getDuration();
                if (duration > 0) {
                    if (song.getDuration() == 0) {
                        song.setDuration(duration);
                    }
                    long pos = player.getPosition();
                    broadcastLongValue(".action.UPDATE_POS", pos);
                    if (pos < duration) {
                        scheduleProgressPoll();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭并释放
     */
    private void stopAndRelease(PlaybackStateCompat state) {
        try {
            // Shows one last foreground notification for the given state, then cancels all three
            // handlers so no tick, poll or delayed task fires after the stop, leaves the
            // foreground with its notification removed, stops the service and clears the player
            // manager.
            releaseWifiLock();
            showForeground(state, getSessionToken());
            delayHandler.removeCallbacksAndMessages(null);
            sleepHandler.removeCallbacksAndMessages(null);
            progressHandler.removeCallbacksAndMessages(null);
            stopForeground(true);
            this.stopSelf();
            PlayerManager.instance().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseWifiLock() {
        try {
            // Only a held lock is released, since releasing a WifiLock that is not held throws.
            if (wifiLock != null) {
                if (wifiLock.isHeld()) {
                    wifiLock.release();
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void seekBy(int multiSeek) {
        try {
            // Nothing happens until the player manager is ready, or when the step count is 0.
            if (PlayerManager.instance().isReady()) {
                if (multiSeek != 0) {
                    if (player != null) {
                        long pos = player.getPosition();
                        long duration = player.getDuration();
                        // Example: at 100000 ms with a 120000 ms duration, 1 step gives 115000, -8
                        // gives -20000 and is clamped to 0, and 2 gives 130000 and becomes 119000.
                        long next = pos + multiSeek * 15000L;
                        if (next <= 0) next = 0;
                        // Past the end, the target becomes one second before the duration, and
                        // never less than 0 (a live stream reports no duration).
                        if (next > duration) next = Math.max(0, duration - 1000);
                        LogUtils.logD("DCM", "===>seek to=" + next + "==>duration=" + duration);
                        player.seekTo(next);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void broadcastAction(String action) {
        broadcastLongValue(action, -1);
    }

    /**
     * -1 means no value: the extra is left out, so a real value of -1 cannot be sent this way.
     * Receivers read the action name from KEY_ACTION.
     */
    private void broadcastLongValue(String action, long value) {
        Intent intent = new Intent(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        intent.putExtra("KEY_ACTION", action);
        if (value != -1) {
            intent.putExtra("value", value);
        }
        sendBroadcast(intent);
    }

    /**
     * Like broadcastLongValue, but a string value is always attached.
     */
    private void broadcastStringValue(String action, String value) {
        try {
            Intent intent = new Intent(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
            intent.putExtra("KEY_ACTION", action);
            intent.putExtra("value", value);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A foreground notification with no state or token, shown before the player has reported a
     * state.
     */
    private void showEmptyForeground() {
        showForeground(null, null);
    }

    /**
     * Foreground is started only when the version check requires it. All notification calls use id
     * 503, so each replaces the same notification.
     */
    private void showForeground(PlaybackStateCompat state, MediaSessionCompat.Token token) {
        try {
            if (SdkVersion.isForegroundStartRequired()) {
                startForeground(503, notifier.buildNotification(state, token));
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void acquireWifiLock() {
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // The lock mode follows the same version check as the foreground start; the lock
                // is taken at creation and released on destroy or in stopAndRelease.
                wifiLock = wifiManager.createWifiLock(SdkVersion.isForegroundStartRequired() ? WifiManager.WIFI_MODE_FULL_HIGH_PERF : WifiManager.WIFI_MODE_FULL, TAG);
                if (wifiLock != null && !wifiLock.isHeld()) {
                    wifiLock.acquire();
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void scheduleSleepTick() {
        try {
            // A time left of 0 or less schedules nothing, which ends the countdown.
            if (sleepTimeLeft > 0) {
                sleepHandler.postDelayed(() -> onSleepTick(), 1000);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void loadDefaultPlaylist() {
        // The page size comes from a string resource; a non-numeric value throws here, into the
        // caller's catch. The fetch then runs on the background executor, off the main thread.
        final int itemPerPage = Integer.parseInt(getString(com.bloopbytes.estonia.R.string.number_item_per_page));
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> loadAndPlay(itemPerPage));
    }

    private void updateForeground(PlaybackStateCompat pbState) {
        try {
            // Without a session token nothing is shown. Where the platform supports service types,
            // the foreground is started with the media playback type.
            if (getSessionToken() != null) {
                Notification notification = notifier.buildNotification(pbState, getSessionToken());
                if (SdkVersion.hasForegroundServiceType()) {
                    startForeground(503, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } else {
                    startForeground(503, notification);
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void resetSleepTimer() {
        try {
            int sleepSetting = ThemeUtils.getSleepTimerMinutes(this);
            // Any running countdown is cleared first, so only one chain of ticks exists. Example:
            // a 30-minute setting gives 1800000 ms; 0 or less turns the timer off and broadcasts
            // 0.
            sleepHandler.removeCallbacksAndMessages(null);
            if (sleepSetting > 0) {
                sleepTimeLeft = sleepSetting * 60 * 1000;
                scheduleSleepTick();
            } else {
                broadcastLongValue(".action.ACTION_UPDATE_SLEEP_MODE", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleProgressPoll() {
        // A new poll replaces a pending one, so only one polling chain runs.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.postDelayed(() -> pollPosition(), 1000);
    }

    private void postNotification(PlaybackStateCompat pbState) {
        try {
            if (getSessionToken() != null) {
                // Used for the paused state: position polling stops, and notification 503 is
                // updated through the notification manager rather than startForeground.
                progressHandler.removeCallbacksAndMessages(null);
                Notification notification = notifier.buildNotification(pbState, getSessionToken());
                notificationManager.notify(503, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Transport controls map onto single Player calls, each skipped while the player is null.
     */
    private final MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            if (player != null) {
                player.skipToPrevious();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if (player != null) {
                player.stop();
            }
        }

        @Override
        public void onFastForward() {
            super.onFastForward();
            if (player != null) {
                player.fastForward();
            }
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            try {
                String action = mediaButtonEvent.getAction();
                if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                    KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    if (event != null) {
                        int keyAction = event.getAction();
                        // Only key-down is handled here. For play, a manager that reports playing
                        // gets a resume; otherwise the foreground is shown before playback starts.
                        if (keyAction == KeyEvent.ACTION_DOWN) {
                            int keyCode = event.getKeyCode();
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_MEDIA_PLAY:
                                    if (player != null) {
                                        if (PlayerManager.instance().isPlaying()) {
                                            player.resume();
                                        } else {
                                            showEmptyForeground();
                                            player.startPlayback();
                                        }
                                    }
                                    return true;
                                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                    if (player != null) {
                                        player.pause();
                                    }
                                    return true;
                                case KeyEvent.KEYCODE_MEDIA_STOP:
                                    if (player != null) {
                                        player.stop();
                                    }
                                    return true;
                                default:
                                    break;
                            }
                        }
                    }
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
            // The keys handled above are consumed; the base handler dispatches the others to the
            // session's callbacks.
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        @Override
        public void onPause() {
            super.onPause();
            if (player != null) {
                player.pause();
            }
        }

        @Override
        public void onPlay() {
            super.onPlay();
            if (player != null) {
                player.resume();
            }
        }

        @Override
        public void onRewind() {
            super.onRewind();
            if (player != null) {
                player.rewind();
            }
        }

        @Override
        public void onSeekTo(long pos) {
            super.onSeekTo(pos);
            if (player != null) {
                player.seekTo(pos);
            }
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            if (player != null) {
                player.skipToNext();
            }
        }
    };

    /**
     * Turns player callbacks into session state, foreground or notification updates, and
     * broadcasts.
     */
    public class PlayerListener implements PlaybackCallbacks {

        PlayerListener() {
        }

        @Override
        public void onLoadingDone() {
            sendAction(XRadioAudioService.this, ".action.ACTION_DIMINISH_LOADING");
        }

        @Override
        public void onCoverArt(String url) {
            // A null or empty URL is sent as an empty string.
            sendStringAction(XRadioAudioService.this, ".action.ACTION_UPDATE_COVER_ART", TextUtils.isEmpty(url) ? "" : url);
        }

        @Override
        public void onTrackInfo(StreamMetadata.TrackInfo newInfo) {
            // Only whether track info exists is broadcast, not the info itself.
            sendAction(XRadioAudioService.this, newInfo != null ? ".action.ACTION_UPDATE_INFO" : ".action.ACTION_RESET_INFO");
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            try {
                if (mediaSession == null) {
                    return;
                }
                // The session receives every state before it is acted on. A new PlaybackFeedback
                // is built per call; it is started on playing and stopped on stopped, paused or
                // error.
                mediaSession.setPlaybackState(state);
                PlaybackFeedback playbackFeedback = new PlaybackFeedback(getApplicationContext());
                switch (state.getState()) {
                    // Stopped and error tear the service down through stopAndRelease; playing and
                    // buffering keep it in the foreground, playing also starts the position poll,
                    // and paused only updates the notification.
                    case PlaybackStateCompat.STATE_STOPPED:
                        stopPlayback(XRadioAudioService.this, state);
                        sendAction(XRadioAudioService.this, ".action.ACTION_STOP");
                        playbackFeedback.stop();
                        break;

                    case PlaybackStateCompat.STATE_PLAYING:
                        updateForeground(state);
                        sendAction(XRadioAudioService.this, ".action.ACTION_PLAY");
                        scheduleProgressPoll();
                        playbackFeedback.start();
                        break;

                    case PlaybackStateCompat.STATE_BUFFERING:
                        updateForeground(state);
                        break;

                    case PlaybackStateCompat.STATE_PAUSED:
                        postNotification(state);
                        sendAction(XRadioAudioService.this, ".action.ACTION_PAUSE");
                        playbackFeedback.stop();
                        break;

                    case PlaybackStateCompat.STATE_CONNECTING:
                        // Connecting cancels pending delayed tasks and position polls left from
                        // the previous stream.
                        delayHandler.removeCallbacksAndMessages(null);
                        progressHandler.removeCallbacksAndMessages(null);
                        updateForeground(state);
                        sendAction(XRadioAudioService.this, ".action.ACTION_LOADING");
                        break;

                    case PlaybackStateCompat.STATE_ERROR:
                        stopPlayback(XRadioAudioService.this, state);
                        sendAction(XRadioAudioService.this, ".action.ACTION_DIMINISH_LOADING");
                        sendAction(XRadioAudioService.this, ".action.ACTION_ERROR");
                        playbackFeedback.stop();
                        break;
                    default:
                        break;
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * These static helpers give other classes in the package access to the service's private
     * methods and fields.
     */
    static void stopPlayback(XRadioAudioService service, @Nullable
            PlaybackStateCompat state) {
        service.stopAndRelease(state);
    }

    static void sendAction(XRadioAudioService service, String action) {
        service.broadcastAction(action);
    }

    static void sendStringAction(XRadioAudioService service, String action, String value) {
        service.broadcastStringValue(action, value);
    }

    static void showEmptyForegroundFor(XRadioAudioService service) {
        service.showEmptyForeground();
    }


    static void updateForegroundFor(XRadioAudioService service, @Nullable PlaybackStateCompat pbState) {
        service.updateForeground(pbState);
    }

    static void scheduleProgressPollFor(XRadioAudioService service) {
        service.scheduleProgressPoll();
    }


    static void postNotificationFor(XRadioAudioService service, PlaybackStateCompat pbState) {
        service.postNotification(pbState);
    }

    static Handler getDelayHandler(XRadioAudioService service) {
        return service.delayHandler;
    }

    static MediaSessionCompat getMediaSessionFor(XRadioAudioService service) {
        return service.mediaSession;
    }

    static Player getPlayerFor(XRadioAudioService service) {
        return service.player;
    }

    static Handler getProgressHandler(XRadioAudioService service) {
        return service.progressHandler;
    }
}
