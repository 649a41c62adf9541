/*
 * Drives one MediaPlayer at a time and replaces it on every load. load releases the old player,
 * sets CONNECTING and prepares asynchronously, then onPrepared starts the sound and moves to
 * PLAYING. The private state field is mirrored into PlayerManager, and every change goes to the
 * callbacks together with the current position. Skips move PlayerManager's index and then reload,
 * while pause acts only from PLAYING and resume only from PAUSED. Track titles and recording both
 * need the StreamMetadata reader, which release always stops after first closing any recording.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.ypylibs.music.model.YPYMusicModel;

import java.io.File;

/**
 * Plays the current item of PlayerManager's list on android.media.MediaPlayer and reports every state
 * change to its service. A live stream is also read by StreamMetadata for its track titles and for
 * recording.
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener {

    /**
     * Every reported state carries this same action set, including seek and skip, whatever is
     * loaded.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;

    private final Context context;
    private final PlaybackCallbacks callbacks;
    /**
     * Handler on the main looper, used to move load calls and track updates onto the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private YPYMusicModel currentModel;
    private StreamMetadata metadata;
    /**
     * Local copy of the state; pause, resume, togglePlayback and isPrepared all branch on it.
     */
    private int state = PlaybackStateCompat.STATE_NONE;

    public Player(Context context, MediaSessionCompat mediaSession, PlaybackCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void load(YPYMusicModel model) {
        // A call from another thread is reposted to the main looper and returns at once, so the
        // load happens later than the caller's call.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> load(model));
            return;
        }
        // Releasing first closes the previous player, the metadata reader and any recording before
        // a new player is made.
        release();
        currentModel = model;
        // The state stays CONNECTING until onPrepared, and during that time PlayerManager.isBusy
        // is true.
        setState(PlaybackStateCompat.STATE_CONNECTING);
        callbacks.onCoverArt(model.getImageUrl());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        try {
            mediaPlayer.setDataSource(model.getLink());
            // Returns immediately; onPrepared or onError fires later on the main looper, where
            // this player was created.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad link or a failure to set the data source takes the same path as a playback
            // error: release, then the ERROR state.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // Publishes the audio session id, which is read only once the player is prepared.
        PlayerManager.instance().setAudioSessionId(mp.getAudioSessionId());
        callbacks.onLoadingDone();
        setState(PlaybackStateCompat.STATE_PLAYING);
        // Only live radio streams get a metadata reader here; on-demand and downloaded items do
        // not.
        if (isStream()) {
            startMetadata();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the last item playback stops instead of wrapping around, even though moveBy itself
        // would wrap.
        if (PlayerManager.instance().hasNext()) {
            skipToNext();
        } else {
            stop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        release();
        setState(PlaybackStateCompat.STATE_ERROR);
        return true;
    }

    /**
     * Starts the current item of the list afresh.
     */
    public void startPlayback() {
        // Reads the model from PlayerManager rather than currentModel, so a changed selection
        // takes effect. Nothing happens when the list is empty.
        YPYMusicModel model = PlayerManager.instance().getCurrentModel();
        if (model != null) {
            load(model);
        }
    }

    public void togglePlayback() {
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            pause();
        } else if (state == PlaybackStateCompat.STATE_PAUSED) {
            resume();
        } else {
            // Any other state, including STOPPED, ERROR and CONNECTING, reloads the current item
            // from scratch.
            startPlayback();
        }
    }

    public void pause() {
        if (mediaPlayer != null && state == PlaybackStateCompat.STATE_PLAYING) {
            mediaPlayer.pause();
            setState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    public void resume() {
        if (mediaPlayer != null && state == PlaybackStateCompat.STATE_PAUSED) {
            mediaPlayer.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    public void stop() {
        release();
        setState(PlaybackStateCompat.STATE_STOPPED);
    }

    /**
     * Drops the current stream without reporting a state.
     */
    public void reset() {
        // Without a setState call, PlayerManager and the callbacks keep the last reported state.
        release();
    }

    public void skipToNext() {
        // moveBy wraps, so next from the last item goes to the first; it returns false only on an
        // empty list.
        if (PlayerManager.instance().moveBy(1)) {
            startPlayback();
        }
    }

    public void skipToPrevious() {
        if (PlayerManager.instance().moveBy(-1)) {
            startPlayback();
        }
    }

    public void seekTo(long position) {
        // Seeks only while playing or paused and when the duration is above 0; getDuration also
        // turns a negative duration into 0, which blocks the seek.
        if (mediaPlayer != null && isPrepared() && getDuration() > 0) {
            // A negative target is clamped to 0, and the long is narrowed to int milliseconds for
            // MediaPlayer.
            mediaPlayer.seekTo((int) Math.max(0, position));
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Reports the unchanged state again so the callbacks receive the new position.
        setState(state);
    }

    public void fastForward() {
        // For example, at 50000 ms of 60000 the target is min(65000, 60000) = 60000.
        seekTo(Math.min(getPosition() + 15000, getDuration()));
    }

    public void rewind() {
        // For example, at 10000 ms the target is -5000, which seekTo clamps to 0.
        seekTo(getPosition() - 15000);
    }

    public boolean isConnected() {
        // True only while playing, so a paused player counts as not connected and startRecording
        // will not begin.
        return state == PlaybackStateCompat.STATE_PLAYING;
    }

    public YPYMusicModel getCurrentModel() {
        return currentModel;
    }

    public long getDuration() {
        // Returns 0 before preparation, after release, and for negative MediaPlayer durations.
        return isPrepared() ? Math.max(0, mediaPlayer.getDuration()) : 0;
    }

    public long getPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Writes the playing stream to a new file in the recordings folder.
     */
    public void startRecording() {
        // Returns early when nothing is loaded, when playback is not in PLAYING, or when a
        // recording already runs.
        if (currentModel == null || !isConnected() || PlayerManager.instance().isRecording()) {
            return;
        }
        // Items without a reader yet get one started here for the current link.
        if (metadata == null) {
            startMetadata();
        }
        // The file name is DownloadsLoader.fileName of the title, an underscore, the current time
        // in milliseconds and .mp3.
        File file = new File(DownloadsLoader.getRecordDir(context),
                DownloadsLoader.fileName(currentModel.getTitle()) + "_" + System.currentTimeMillis() + ".mp3");
        try {
            metadata.startRecording(file);
            // The recording flag is set only after metadata.startRecording succeeds; a failure
            // leaves it false and sends no broadcast.
            PlayerManager.instance().setRecording(true);
            sendAction(".action.ACTION_RECORD_START");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the app's screens of the action; ACTION_RECORD_FINISH first closes the recording.
     */
    public void sendAction(String action) {
        // Matches by suffix, so the full action string may begin with any prefix.
        if (action.endsWith(".ACTION_RECORD_FINISH")) {
            // A finish request while no recording runs is dropped entirely, and no broadcast is
            // sent.
            if (!PlayerManager.instance().isRecording()) {
                return;
            }
            PlayerManager.instance().setRecording(false);
            if (metadata != null) {
                metadata.finishRecording();
            }
        }
        // The broadcast action is the package name plus .action.ACTION_BROADCAST_PLAYER, and the
        // given action string goes under KEY_ACTION.
        Intent intent = new Intent(context.getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        context.sendBroadcast(intent.putExtra("KEY_ACTION", action));
    }

    private boolean isStream() {
        return currentModel instanceof RadioModel && !((RadioModel) currentModel).isOnDemand()
                && !((RadioModel) currentModel).isDownloaded();
    }

    private boolean isPrepared() {
        // Prepared means playing or paused; CONNECTING, STOPPED and ERROR all count as not
        // prepared.
        return mediaPlayer != null && (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED);
    }

    private void startMetadata() {
        // Each TrackInfo is posted through the handler so that onTrackInfo runs on the main
        // thread.
        metadata = new StreamMetadata(currentModel.getLink(), info -> handler.post(() -> onTrackInfo(info)));
        metadata.start();
    }

    private void onTrackInfo(StreamMetadata.TrackInfo info) {
        // An update posted before release but handled after release set metadata to null is
        // dropped.
        if (metadata != null) {
            // The station image becomes the track's cover, and the info is stored in PlayerManager
            // as its current track.
            info.coverUrl = currentModel.getImageUrl();
            PlayerManager.instance().setCurrentTrack(info);
            callbacks.onTrackInfo(info);
        }
    }

    private void release() {
        if (metadata != null) {
            // Any recording is finished before the reader stops; sendAction skips this step when
            // no recording runs.
            sendAction(".action.ACTION_RECORD_FINISH");
            metadata.stop();
            metadata = null;
        }
        if (mediaPlayer != null) {
            // The player is released and set to null, so later calls see no player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int state) {
        this.state = state;
        PlayerManager.instance().setState(state);
        // The position is read after the state is set, so it is 0 unless the new state is playing
        // or paused.
        callbacks.onPlaybackStateChanged(new PlaybackStateCompat.Builder().setActions(ACTIONS)
                .setState(state, getPosition(), 1f).build());
    }
}
