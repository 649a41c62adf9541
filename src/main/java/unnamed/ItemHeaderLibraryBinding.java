/*
 * Looks up the library header's three rows, import, export and folder, after passing the root to
 * SimpleDataBinding. Each row has a layout, a card, a label and an arrow text, looked up by its
 * own id. An id absent from the root leaves that field null.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.bloopbytes.estonia.R;

public class ItemHeaderLibraryBinding extends SimpleDataBinding {
    public final LinearLayout layoutImport;
    public final LinearLayout layoutExport;
    public final LinearLayout layoutFolder;
    public final CardView cardImport;
    public final CardView cardExport;
    public final CardView cardFolder;
    public final TextView tvImport;
    public final TextView tvExport;
    /**
     * Export is the only row with a second, informational text.
     */
    public final TextView tvExportInfo;
    public final TextView tvFolder;
    public final TextView tvArrowImport;
    public final TextView tvArrowExport;
    public final TextView tvArrowFolder;

    public ItemHeaderLibraryBinding(View root) {
        super(root);
        layoutImport = root.findViewById(R.id.layout_import);
        layoutExport = root.findViewById(R.id.layout_export);
        layoutFolder = root.findViewById(R.id.layout_folder);
        cardImport = root.findViewById(R.id.card_import);
        cardExport = root.findViewById(R.id.card_export);
        cardFolder = root.findViewById(R.id.card_folder);
        tvImport = root.findViewById(R.id.tv_import);
        tvExport = root.findViewById(R.id.tv_export);
        tvExportInfo = root.findViewById(R.id.tv_export_info);
        tvFolder = root.findViewById(R.id.tv_folder);
        tvArrowImport = root.findViewById(R.id.tv_arrow_import);
        tvArrowExport = root.findViewById(R.id.tv_arrow_export);
        tvArrowFolder = root.findViewById(R.id.tv_arrow_folder);
    }
}
