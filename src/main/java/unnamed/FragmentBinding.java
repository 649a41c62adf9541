/*
 * Holds the views of the shared list-fragment layout, each looked up once from the root. inflate
 * passes the parent and attach flag straight to LayoutInflater, and bind wraps any given root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.ypylibs.view.YPYProgressBar;
import com.pridetec.radioapp.ypylibs.view.YPYRecyclerView;

public final class FragmentBinding implements ViewBinding {
    private final View root;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final YPYRecyclerView recyclerView;
    public final YPYProgressBar progressBar;
    public final LayoutLoadMoreBinding layoutLoadMore;
    public final TextView tvNoResult;
    public final FrameLayout layoutContent;
    public final LinearLayout contentContainer;
    public final LinearLayout searchContainer;

    private FragmentBinding(View root) {
        this.root = root;
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        // The progress bar is found only among the root's direct children, scanned from the last
        // one to the first. The root must be a ViewGroup, and a deeper match yields null.
        progressBar = (YPYProgressBar) child((ViewGroup) root, R.id.progress_bar);
        // The load-more area is wrapped in its own nested binding.
        layoutLoadMore = LayoutLoadMoreBinding.bind(root.findViewById(R.id.layout_load_more));
        tvNoResult = root.findViewById(R.id.tv_no_result);
        layoutContent = root.findViewById(R.id.layout_content);
        contentContainer = root.findViewById(R.id.content_container);
        searchContainer = root.findViewById(R.id.search_container);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentBinding bind(View root) {
        return new FragmentBinding(root);
    }

    public static FragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attach true, LayoutInflater returns the parent rather than the inflated layout, so
        // the binding's root is the parent and the lookups search it.
        return bind(inflater.inflate(R.layout.fragment, parent, attach));
    }

    private static View child(ViewGroup group, int id) {
        // Scanning from the end means that if two direct children share the id, the last one is
        // returned.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (group.getChildAt(i).getId() == id) {
                return group.getChildAt(i);
            }
        }
        return null;
    }
}
