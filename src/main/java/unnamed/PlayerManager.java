/*
 * A single eagerly created instance holds a copy of the list and an index into it. The list and
 * index methods are synchronized, while the state, recording, session id and track fields are read
 * and written without locking. Player writes the state, session id and track here, and Notifier
 * and PlaybackFeedback read from it.
 */
package unnamed;

import android.support.v4.media.session.PlaybackStateCompat;

import com.pridetec.radioapp.model.RadioModel;

import java.util.ArrayList;

/**
 * The one playback state the app shares: the list being played and its current item, the player's
 * state, the current track and whether a recording runs.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    private ArrayList<RadioModel> station = new ArrayList<>();
    private int index;
    private int state = PlaybackStateCompat.STATE_NONE;
    private boolean recording;
    private int audioSessionId;
    private PlaybackInfo.Track currentTrack;

    public static PlayerManager instance() {
        return INSTANCE;
    }

    public synchronized void setStation(ArrayList<RadioModel> radios) {
        // Copies the given list and returns the selection to the first item, dropping the old
        // track.
        station = new ArrayList<>(radios);
        index = 0;
        currentTrack = null;
    }

    /**
     * Makes the given item of the list the current one.
     */
    public synchronized void select(RadioModel model) {
        // An item not in the list (indexOf gives -1) falls back to the first item; matching uses
        // RadioModel.equals.
        index = Math.max(0, station.indexOf(model));
    }

    /**
     * Moves the current item by step, wrapping around the list; false when the list is empty.
     */
    public synchronized boolean moveBy(int step) {
        if (station.isEmpty()) {
            return false;
        }
        // Adding the size keeps the sum non-negative for steps down to minus the size. For
        // example, index 0 in a list of 3 moved by -1 gives (0 - 1 + 3) % 3 = 2.
        index = (index + step + station.size()) % station.size();
        // The previous track belonged to the old item, so it is cleared.
        currentTrack = null;
        return true;
    }

    public synchronized boolean hasNext() {
        // False at the last item and for an empty list.
        return index < station.size() - 1;
    }

    public synchronized RadioModel getCurrentModel() {
        // Null when the list is empty or the index is past its end.
        return index < station.size() ? station.get(index) : null;
    }

    public synchronized void removeModel(String path) {
        RadioModel current = getCurrentModel();
        // Removes every item whose link equals path; a null path removes nothing.
        station.removeIf(model -> path != null && path.equals(model.getLink()));
        // The index follows the current item to its new position. If that item was removed,
        // indexOf gives -1 and the index resets to 0; with no current item, the old index is kept.
        index = Math.max(0, current != null ? station.indexOf(current) : index);
    }

    /**
     * Resets everything except the audio session id.
     */
    public synchronized void clear() {
        station = new ArrayList<>();
        index = 0;
        state = PlaybackStateCompat.STATE_NONE;
        recording = false;
        currentTrack = null;
    }

    public boolean isEmpty() {
        return getCurrentModel() == null;
    }

    public boolean isReady() {
        // Simply the negation of isEmpty.
        return !isEmpty();
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isPlaying() {
        return state == PlaybackStateCompat.STATE_PLAYING;
    }

    /**
     * Loading: skips wait until it is done.
     */
    public boolean isBusy() {
        // True while CONNECTING or BUFFERING.
        return state == PlaybackStateCompat.STATE_CONNECTING || state == PlaybackStateCompat.STATE_BUFFERING;
    }

    public boolean isPlaybackActive() {
        // Playing, paused, connecting and buffering all count as active; for example, STATE_PAUSED
        // gives true and STATE_STOPPED gives false.
        return state != PlaybackStateCompat.STATE_NONE && state != PlaybackStateCompat.STATE_STOPPED
                && state != PlaybackStateCompat.STATE_ERROR;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    public void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    public PlaybackInfo.Track getCurrentTrack() {
        return currentTrack;
    }

    public void setCurrentTrack(PlaybackInfo.Track currentTrack) {
        this.currentTrack = currentTrack;
    }
}
