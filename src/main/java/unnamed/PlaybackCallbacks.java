package unnamed;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * How the Player reports to its service.
 */
public interface PlaybackCallbacks {

    /**
     * Called once the source is prepared and playing has started.
     */
    void onLoadingDone();

    void onCoverArt(String url);

    void onTrackInfo(StreamMetadata.TrackInfo info);

    void onPlaybackStateChanged(PlaybackStateCompat state);
}
