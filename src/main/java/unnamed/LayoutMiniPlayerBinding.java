/*
 * Binds the mini player strip, exposing its accent view and its background and playing layouts,
 * each found by id from the root once at bind time.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.bloopbytes.estonia.R;

public final class LayoutMiniPlayerBinding implements ViewBinding {
    private final View root;
    public final View viewAccent;
    public final LinearLayout layoutBackground;
    public final LinearLayout layoutPlaying;

    private LayoutMiniPlayerBinding(View root) {
        this.root = root;
        viewAccent = root.findViewById(R.id.view_accent);
        layoutBackground = root.findViewById(R.id.layout_background);
        layoutPlaying = root.findViewById(R.id.layout_playing);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Each call wraps the given root in a new binding, and getRoot hands back that same view.
     */
    public static LayoutMiniPlayerBinding bind(View root) {
        return new LayoutMiniPlayerBinding(root);
    }
}
