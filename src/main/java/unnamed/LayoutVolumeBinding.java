/*
 * Binds the volume row: the min and max icons on either side of the indicator seek bar, each
 * resolved once by id from the root.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;
import com.bloopbytes.estonia.R;
import com.warkiz.widget.IndicatorSeekBar;

public final class LayoutVolumeBinding implements ViewBinding {
    private final View root;
    public final ImageView imgVolumeMin;
    public final IndicatorSeekBar seekBarVolume;
    public final ImageView imgVolumeMax;

    private LayoutVolumeBinding(View root) {
        this.root = root;
        imgVolumeMin = root.findViewById(R.id.img_volume_min);
        seekBarVolume = root.findViewById(R.id.seek_bar_volume);
        imgVolumeMax = root.findViewById(R.id.img_volume_max);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Static factory over the private constructor; each call repeats the three lookups on the
     * given root.
     */
    public static LayoutVolumeBinding bind(View root) {
        return new LayoutVolumeBinding(root);
    }
}
