/*
 * Binds the seek row: the current time text, the indicator seek bar and the total time text, all
 * resolved once by id from the root that getRoot later returns.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bloopbytes.estonia.R;
import com.warkiz.widget.IndicatorSeekBar;

public final class LayoutSeekBinding implements ViewBinding {
    private final View root;
    public final TextView tvCurrentTime;
    public final IndicatorSeekBar seekBar;
    public final TextView tvTotalTime;

    private LayoutSeekBinding(View root) {
        this.root = root;
        tvCurrentTime = root.findViewById(R.id.tv_current_time);
        seekBar = root.findViewById(R.id.seek_bar);
        tvTotalTime = root.findViewById(R.id.tv_total_time);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * This is the only entry point because the constructor is private; ids missing from the layout
     * leave the matching field null.
     */
    public static LayoutSeekBinding bind(View root) {
        return new LayoutSeekBinding(root);
    }
}
