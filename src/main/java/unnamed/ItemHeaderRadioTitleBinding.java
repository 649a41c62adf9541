/*
 * Looks up a titled section header's title, see-more text and inner RecyclerView after passing the
 * root to SimpleDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bloopbytes.estonia.R;

public class ItemHeaderRadioTitleBinding extends SimpleDataBinding {
    public final TextView titleView;
    public final TextView seeMoreView;
    public final RecyclerView recyclerView;

    public ItemHeaderRadioTitleBinding(View root) {
        super(root);
        titleView = root.findViewById(R.id.title_view);
        seeMoreView = root.findViewById(R.id.see_more_view);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
