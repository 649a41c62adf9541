/*
 * Builds the media notification from the player's current model and PlayerManager's current track.
 * The title comes from the model, and the text prefers the stream's track title over the artist.
 * The toggle icon and label are fixed when the notification is built, so a playback change only
 * shows once a new notification is built and posted.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.MainActivity;
import com.pridetec.radioapp.stream.service.XRadioAudioService;
import com.pridetec.radioapp.stream.service.XRadioIntentReceiver;
import com.pridetec.radioapp.ypylibs.music.model.YPYMusicModel;

/**
 * The player's media notification: what plays, and toggle, next and stop actions that go through
 * XRadioIntentReceiver.
 */
public class Notifier {

    /**
     * Notifications are built on this channel id, and on newer Android versions the channel must
     * exist before posting.
     */
    public static final String CHANNEL_ID = "radio_playback";

    private final XRadioAudioService service;
    private final Player player;

    public Notifier(XRadioAudioService service, Player player) {
        this.service = service;
        this.player = player;
    }

    public Notification buildNotification(PlaybackStateCompat state, MediaSessionCompat.Token token) {
        YPYMusicModel model = player.getCurrentModel();
        PlaybackInfo.Track track = PlayerManager.instance().getCurrentTrack();
        // A null state, or any state other than playing, shows the play action.
        boolean playing = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
        // Indices 0 and 1 are the toggle and next actions, in the order they are added below; the
        // stop action appears only in the expanded view.
        MediaStyle style = new MediaStyle().setShowActionsInCompactView(0, 1);
        if (token != null) {
            style.setMediaSession(token);
        }
        // The title falls back to the app name when no model is loaded, and the text falls back
        // from the track title to the artist, then to none. Tapping the notification opens
        // MainActivity.
        return new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_24dp)
                .setContentTitle(model != null ? model.getTitle() : service.getString(R.string.app_name))
                .setContentText(track != null ? track.title : model != null ? model.getArtist() : null)
                .setContentIntent(PendingIntent.getActivity(service, 0, new Intent(service, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .addAction(playing ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp,
                        service.getString(playing ? R.string.word_pause : R.string.word_play), action(".action.ACTION_TOGGLE_PLAYBACK"))
                .addAction(R.drawable.ic_skip_next_white_36dp, service.getString(R.string.word_next), action(".action.ACTION_NEXT"))
                .addAction(R.drawable.ic_stop_record_white_36dp, service.getString(R.string.word_stop), action(".action.ACTION_STOP"))
                .setStyle(style)
                .build();
    }

    private PendingIntent action(String suffix) {
        // The action string is the package name plus the suffix; for example, package p gives
        // p.action.ACTION_NEXT. setClass makes it an explicit broadcast to the receiver.
        Intent intent = new Intent(service.getPackageName() + suffix).setClass(service, XRadioIntentReceiver.class);
        // Each suffix gives its own request code through its hash.
        return PendingIntent.getBroadcast(service, suffix.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
