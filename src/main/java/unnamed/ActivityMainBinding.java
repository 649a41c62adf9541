/*
 * A view binding for the main screen's layout. It looks up the toolbar, the content container, the
 * tab strip with its six tab labels and the player area once, so callers use typed fields instead
 * of findViewById. inflate builds the view tree and bind wraps an existing root; either way the
 * constructor resolves every id at once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bloopbytes.estonia.R;

public final class ActivityMainBinding implements ViewBinding {
    private final View root;
    public final LayoutToolbarBinding layoutToolbar;
    public final FrameLayout container;
    public final LinearLayout layoutTabs;
    public final TextView tabLive;
    public final TextView tabPodcast;
    public final TextView tabSearch;
    public final TextView tabFavorite;
    public final TextView tabLibrary;
    public final TextView tabProfile;
    public final FrameLayout layoutPlayer;

    /**
     * findViewById returns null for an id missing from the layout, and that null is kept in the
     * field.
     */
    private ActivityMainBinding(View root) {
        this.root = root;
        // The included toolbar gets its own nested binding over that sub-view.
        layoutToolbar = LayoutToolbarBinding.bind(root.findViewById(R.id.layout_toolbar));
        container = root.findViewById(R.id.container);
        layoutTabs = root.findViewById(R.id.layout_tabs);
        tabLive = root.findViewById(R.id.tab_live);
        tabPodcast = root.findViewById(R.id.tab_podcast);
        tabSearch = root.findViewById(R.id.tab_search);
        tabFavorite = root.findViewById(R.id.tab_favorite);
        tabLibrary = root.findViewById(R.id.tab_library);
        tabProfile = root.findViewById(R.id.tab_profile);
        layoutPlayer = root.findViewById(R.id.layout_player);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivityMainBinding bind(View root) {
        return new ActivityMainBinding(root);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must set the root as its
        // content.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }
}
