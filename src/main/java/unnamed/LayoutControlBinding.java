/*
 * Wraps an inflated playback controls layout and exposes its buttons, their surrounding layouts
 * and the loading indicator as final fields. Each field is found by id in the root view once, when
 * bind is called. The root itself is kept privately and returned by getRoot, which fulfils the
 * ViewBinding contract.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import com.bloopbytes.estonia.R;
import com.like.LikeButton;

public final class LayoutControlBinding implements ViewBinding {
    private final View root;
    public final LikeButton btnFavorite;
    public final ImageView btnNext;
    public final ImageView btnPrev;
    public final ImageView btnRecord;
    public final ImageView btnReplay;
    public final ImageView btnForward;
    public final ImageButton fbPlay;
    public final ImageView btnDownload;
    public final LinearLayout layoutDownload;
    public final LinearLayout layoutRecord;
    public final LinearLayout layoutReplay;
    public final LinearLayout layoutForward;
    public final LinearLayout layoutPlay;
    public final ProgressBar progressLoading;

    /**
     * The constructor is private, so instances come only from bind. Every lookup runs against the
     * given root, and a field stays null when that id is absent from the layout.
     */
    private LayoutControlBinding(View root) {
        this.root = root;
        btnFavorite = root.findViewById(R.id.btn_favorite);
        btnNext = root.findViewById(R.id.btn_next);
        btnPrev = root.findViewById(R.id.btn_prev);
        btnRecord = root.findViewById(R.id.btn_record);
        btnReplay = root.findViewById(R.id.btn_replay);
        btnForward = root.findViewById(R.id.btn_forward);
        fbPlay = root.findViewById(R.id.fb_play);
        btnDownload = root.findViewById(R.id.btn_download);
        layoutDownload = root.findViewById(R.id.layout_download);
        layoutRecord = root.findViewById(R.id.layout_record);
        layoutReplay = root.findViewById(R.id.layout_replay);
        layoutForward = root.findViewById(R.id.layout_forward);
        layoutPlay = root.findViewById(R.id.layout_play);
        progressLoading = root.findViewById(R.id.progress_loading);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Builds a fresh binding for the given root on each call and repeats every lookup; earlier
     * results are not reused.
     */
    public static LayoutControlBinding bind(View root) {
        return new LayoutControlBinding(root);
    }
}
