/*
 * Looks up the search header's title, subtitle, default-country and rest-of-world texts after
 * passing the root to SimpleDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import com.bloopbytes.estonia.R;

public class ItemHeaderSearchBinding extends SimpleDataBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView defaultCountryView;
    public final TextView restOfWorldView;

    public ItemHeaderSearchBinding(View root) {
        super(root);
        titleText = root.findViewById(R.id.title_text);
        subtitleText = root.findViewById(R.id.subtitle_text);
        defaultCountryView = root.findViewById(R.id.default_country_view);
        restOfWorldView = root.findViewById(R.id.rest_of_world_view);
    }
}
