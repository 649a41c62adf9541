/*
 * Writes playback status through ThemeUtils. start saves the id of PlayerManager's current model
 * and marks it as playing, and stop clears the playing mark.
 */
package unnamed;

import android.content.Context;

import com.pridetec.radioapp.ypylibs.music.model.YPYMusicModel;

/**
 * Keeps the stored last radio in step with playback.
 */
public class PlaybackFeedback {

    private final Context context;

    public PlaybackFeedback(Context context) {
        this.context = context;
    }

    public void start() {
        YPYMusicModel model = PlayerManager.instance().getCurrentModel();
        if (model != null) {
            ThemeUtils.setLastRadioId(context, model.getId());
        }
        // Set even when no model is current, in which case the previously stored id stays.
        ThemeUtils.setLastRadioPlaying(context, true);
    }

    public void stop() {
        ThemeUtils.setLastRadioPlaying(context, false);
    }
}
