/*
 * Binds the song and singer text views and the equalizer and sleep buttons of an info panel. They
 * are resolved by id from the root once at bind time, and getRoot returns that root.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bloopbytes.estonia.R;

public final class LayoutInfoBinding implements ViewBinding {
    private final View root;
    public final TextView tvDragSong;
    public final TextView tvDragSinger;
    public final ImageView btnEqualizer;
    public final ImageView btnSleep;

    private LayoutInfoBinding(View root) {
        this.root = root;
        tvDragSong = root.findViewById(R.id.tv_drag_song);
        tvDragSinger = root.findViewById(R.id.tv_drag_singer);
        // These two ids are written in camel case, unlike the snake-case ids above, so the
        // layout's ids must use exactly that form.
        btnEqualizer = root.findViewById(R.id.btnEqualizer);
        btnSleep = root.findViewById(R.id.btnSleep);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutInfoBinding bind(View root) {
        return new LayoutInfoBinding(root);
    }
}
