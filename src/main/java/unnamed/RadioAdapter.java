/*
 * Shows radio rows through the base adapter's bindRadio and adds favourite, upload and drag
 * controls, which depend on the editable flag fixed at construction and on the record mode set
 * later. A drag is a run of moveItem calls, each swapping two list entries and notifying the view,
 * closed by one finishDrag call. dragFrom and dragTo carry the state between those calls, so the
 * moved listener hears about the whole drag once.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.RadioModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Rows of favourites (with upload and drag handles when editable) or of recorded files (record mode).
 */
public class RadioAdapter extends BaseRadioListAdapter<RadioModel> {

    public interface OnItemActionListener {
        void onFavorite(RadioModel radio, boolean isFavorite);

        void onMenu(View view, RadioModel radio, boolean isFavorite);
    }

    public interface OnItemMovedListener {
        void onItemMoved(int fromPosition, int toPosition);
    }

    public interface OnUploadListener {
        void onUpload(RadioModel radio);
    }

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    private final boolean editable;
    private boolean recordMode;
    private OnItemMovedListener onItemMovedListener;
    private OnUploadListener onUploadListener;
    private OnStartDragListener onStartDragListener;
    /**
     * -1 means no drag is running; the first moveItem of a drag sets it and finishDrag resets it.
     */
    private int dragFrom = -1;
    private int dragTo;

    public RadioAdapter(Context context, ArrayList<RadioModel> items, View header) {
        this(context, items, header, false);
    }

    public RadioAdapter(Context context, ArrayList<RadioModel> items, View header, boolean editable) {
        super(context, items, header, R.layout.item_radio);
        this.editable = editable;
    }

    /**
     * The menu's favourite flag is read from radio.isLiked() at click time, not when the row was
     * bound.
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        setOnFavoriteListener(listener::onFavorite);
        setOnMenuClickListener((view, radio) -> listener.onMenu(view, radio, radio.isLiked()));
    }

    public void setOnItemMovedListener(OnItemMovedListener listener) {
        this.onItemMovedListener = listener;
    }

    public void setOnUploadListener(OnUploadListener listener) {
        this.onUploadListener = listener;
    }

    public void setOnStartDragListener(OnStartDragListener listener) {
        this.onStartDragListener = listener;
    }

    /**
     * Read only in bind, so rows already on screen change only when they are next bound.
     */
    public void setRecordMode(boolean recordMode) {
        this.recordMode = recordMode;
    }

    @Override
    protected void bind(ItemHolder holder, RadioModel radio) {
        bindRadio(holder, radio, null);
        setShown(holder.btnFavorite, !recordMode);
        setShown(holder.btnUpload, editable && !radio.isUploaded());
        setShown(holder.btnDrag, editable);
        // Listeners are set again on every bind because holders are reused, so each lambda holds
        // the radio now in that row.
        holder.btnUpload.setOnClickListener(v -> {
            if (onUploadListener != null) {
                onUploadListener.onUpload(radio);
            }
        });
        // Pressing the handle starts the drag at once; returning false leaves the touch
        // unconsumed.
        holder.btnDrag.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onStartDragListener != null) {
                onStartDragListener.onStartDrag(holder);
            }
            return false;
        });
    }

    /**
     * Moves a row while it is dragged; positions are adapter positions, header included.
     */
    void moveItem(int fromPosition, int toPosition) {
        if (dragFrom < 0) {
            dragFrom = fromPosition;
        }
        dragTo = toPosition;
        // With one header, moving adapter position 3 to 4 swaps list items 2 and 3.
        Collections.swap(items, fromPosition - headerCount(), toPosition - headerCount());
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Reports a finished drag once, from where it started to where it was dropped.
     */
    void finishDrag() {
        // Moves 2→3→4 report (2, 4) in adapter positions, header included; a drag that ends where
        // it began reports nothing.
        if (dragFrom >= 0 && dragFrom != dragTo && onItemMovedListener != null) {
            onItemMovedListener.onItemMoved(dragFrom, dragTo);
        }
        dragFrom = -1;
    }
}
