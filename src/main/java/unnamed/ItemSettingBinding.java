/*
 * Holds direct references to the views of one settings row, looked up once from the row's root
 * view so callers can read and change them without searching again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bloopbytes.estonia.R;

public class ItemSettingBinding extends SimpleDataBinding {
    public final LinearLayout layoutItem;
    public final MaterialRippleLayout rippleLayout;
    public final ImageView imgIcon;
    public final TextView tvName;
    public final TextView tvArrow;
    public final View divider;

    public ItemSettingBinding(View root) {
        // The root goes to SimpleDataBinding before the lookups run, and any field stays null when
        // the inflated layout has no view with that id.
        super(root);
        layoutItem = root.findViewById(R.id.layout_item);
        rippleLayout = root.findViewById(R.id.ripple_layout);
        imgIcon = root.findViewById(R.id.img_icon);
        tvName = root.findViewById(R.id.tv_name);
        tvArrow = root.findViewById(R.id.tv_arrow);
        divider = root.findViewById(R.id.divider);
    }
}
