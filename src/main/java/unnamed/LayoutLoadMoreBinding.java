/*
 * Binds the load-more footer: the root itself serves as the container, and the progress bar and
 * text are found by id beneath it.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.ypylibs.view.YPYProgressBar;

public final class LayoutLoadMoreBinding implements ViewBinding {
    private final View root;
    public final LinearLayout layoutContainer;
    public final YPYProgressBar progressBar;
    public final TextView tvLoadMore;

    private LayoutLoadMoreBinding(View root) {
        this.root = root;
        // The root is cast rather than looked up, so bind throws ClassCastException unless the
        // root view is a LinearLayout.
        layoutContainer = (LinearLayout) root;
        progressBar = root.findViewById(R.id.progress_bar);
        tvLoadMore = root.findViewById(R.id.tv_load_more);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutLoadMoreBinding bind(View root) {
        return new LayoutLoadMoreBinding(root);
    }
}
