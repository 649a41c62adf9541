/*
 * Looks up the search form's views: container, input, icon, title and header text. The root goes
 * first to the SimpleDataBinding constructor. Any id absent from the root leaves its field null.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bloopbytes.estonia.R;

public class ItemFormSearchBinding extends SimpleDataBinding {
    public final LinearLayout searchContainer;
    public final EditText searchInput;
    public final ImageView searchIcon;
    public final TextView titleText;
    public final TextView headerText;

    public ItemFormSearchBinding(View root) {
        super(root);
        searchContainer = root.findViewById(R.id.search_container);
        searchInput = root.findViewById(R.id.search_input);
        searchIcon = root.findViewById(R.id.search_icon);
        titleText = root.findViewById(R.id.title_text);
        headerText = root.findViewById(R.id.header_text);
    }
}
