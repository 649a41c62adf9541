/*
 * Binds a toolbar layout's back control, title and options button by id from the root, which
 * getRoot hands back unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bloopbytes.estonia.R;

public final class LayoutToolbarBinding implements ViewBinding {
    private final View root;
    /**
     * Typed as plain View, so any view type under this id fits, but callers can use only View
     * methods on it without a cast.
     */
    public final View btnBack;
    public final TextView tvTitle;
    public final ImageView btnOptions;

    private LayoutToolbarBinding(View root) {
        this.root = root;
        btnBack = root.findViewById(R.id.btn_back);
        tvTitle = root.findViewById(R.id.tv_title);
        btnOptions = root.findViewById(R.id.btn_options);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutToolbarBinding bind(View root) {
        return new LayoutToolbarBinding(root);
    }
}
