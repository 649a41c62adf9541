/*
 * ItemTouchHelper callback for RadioAdapter rows. A vertical drag moves items through
 * adapter.moveItem, and adapter.finishDrag runs when the touched row is released.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drags a RadioAdapter's rows up and down (the header row stays); swiping is optional.
 */
public class DragTouchCallback extends ItemTouchHelper.Callback {

    private final RadioAdapter adapter;
    private boolean swipeEnabled = true;

    public DragTouchCallback(RadioAdapter adapter) {
        this.adapter = adapter;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press does not start a drag, so a drag begins only when code calls startDrag on the
        // ItemTouchHelper.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // The header row, view type -1, gets no drag or swipe flags.
        if (holder.getItemViewType() == -1) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, swipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing the header as a target keeps dragged rows below it.
        if (target.getItemViewType() == -1) {
            return false;
        }
        adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        // A swipe removes nothing; the row is redrawn in place.
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // clearView runs at the end of each drag or swipe.
        adapter.finishDrag();
    }
}
