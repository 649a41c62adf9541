/*
 * Looks up the feature header's title and container after passing the root to SimpleDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bloopbytes.estonia.R;

public class ItemHeaderFeatureBinding extends SimpleDataBinding {
    public final TextView featureTitle;
    public final LinearLayout featureContainer;

    public ItemHeaderFeatureBinding(View root) {
        super(root);
        featureTitle = root.findViewById(R.id.feature_title);
        featureContainer = root.findViewById(R.id.feature_container);
    }
}
