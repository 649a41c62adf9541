/*
 * Holds the views of the drag-drop player panel: close and menu buttons, cover image, and
 * radio-name, record-time and duration texts. It also holds five nested bindings for the seek,
 * volume, control, info and mini-player sections. Each nested binding is built from the view with
 * its id, so every section's own views are reached through its binding. inflate passes the parent
 * and attach flag straight to LayoutInflater, and bind wraps any given root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bloopbytes.estonia.R;

public final class FragmentDragDropBinding implements ViewBinding {
    private final View root;
    public final ImageView btnClose;
    public final ImageView btnMenu;
    public final ImageView imgCover;
    public final TextView tvRadioName;
    public final TextView tvRecordTime;
    public final TextView tvDuration;
    public final LinearLayout layoutOptions;
    public final LayoutSeekBinding layoutSeek;
    public final LayoutVolumeBinding layoutVolume;
    public final LayoutControlBinding layoutControl;
    public final LayoutInfoBinding layoutInfo;
    public final LayoutMiniPlayerBinding layoutMiniPlayer;

    /**
     * Every lookup runs once here, so replacing a section's view later leaves its nested binding
     * pointing at the old one.
     */
    private FragmentDragDropBinding(View root) {
        this.root = root;
        btnClose = root.findViewById(R.id.btn_close);
        btnMenu = root.findViewById(R.id.btnMenu);
        imgCover = root.findViewById(R.id.img_cover);
        tvRadioName = root.findViewById(R.id.tv_radio_name);
        tvRecordTime = root.findViewById(R.id.tv_record_time);
        tvDuration = root.findViewById(R.id.tv_duration);
        layoutOptions = root.findViewById(R.id.layout_options);
        layoutSeek = LayoutSeekBinding.bind(root.findViewById(R.id.layout_seek));
        layoutVolume = LayoutVolumeBinding.bind(root.findViewById(R.id.layout_volume));
        layoutControl = LayoutControlBinding.bind(root.findViewById(R.id.layout_control));
        layoutInfo = LayoutInfoBinding.bind(root.findViewById(R.id.layout_info));
        layoutMiniPlayer = LayoutMiniPlayerBinding.bind(root.findViewById(R.id.layout_mini_player));
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentDragDropBinding bind(View root) {
        return new FragmentDragDropBinding(root);
    }

    public static FragmentDragDropBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attach true, LayoutInflater returns the parent rather than the inflated layout, so
        // the root and every lookup come from the parent.
        return bind(inflater.inflate(R.layout.fragment_drag_drop, parent, attach));
    }
}
