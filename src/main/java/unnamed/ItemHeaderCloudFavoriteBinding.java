/*
 * Looks up the views of the cloud favourite header: its row, card, title, info, arrow and icon
 * texts. The root goes to SimpleDataBinding first, and an absent id leaves its field null.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.bloopbytes.estonia.R;

public class ItemHeaderCloudFavoriteBinding extends SimpleDataBinding {
    public final LinearLayout layoutCloudFavorite;
    public final CardView cardView;
    public final TextView tvTitle;
    public final TextView tvInfo;
    public final TextView tvArrow;
    public final TextView tvIcon;

    public ItemHeaderCloudFavoriteBinding(View root) {
        super(root);
        layoutCloudFavorite = root.findViewById(R.id.layout_cloud_favorite);
        cardView = root.findViewById(R.id.card_view);
        tvTitle = root.findViewById(R.id.tv_title);
        tvInfo = root.findViewById(R.id.tv_info);
        tvArrow = root.findViewById(R.id.tv_arrow);
        tvIcon = root.findViewById(R.id.tv_icon);
    }
}
