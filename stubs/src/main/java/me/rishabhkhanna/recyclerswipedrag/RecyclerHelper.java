// Stand-in for the unserved RecyclerviewSwipeDrag library: an ItemTouchHelper callback that moves
// the item in the list on a drag and removes it on a swipe, tells the adapter, then the listener.
package me.rishabhkhanna.recyclerswipedrag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class RecyclerHelper<T> extends ItemTouchHelper.Callback {

    private final List<T> list;
    private final RecyclerView.Adapter adapter;
    private boolean dragEnabled;
    private boolean swipeEnabled;
    private OnDragListener onDragListener;
    private OnSwipeListener onSwipeListener;

    public RecyclerHelper(List<T> list, RecyclerView.Adapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    public RecyclerHelper setRecyclerItemDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
        return this;
    }

    public RecyclerHelper setRecyclerItemSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
        return this;
    }

    public RecyclerHelper setOnDragItemListener(OnDragListener listener) {
        this.onDragListener = listener;
        return this;
    }

    public RecyclerHelper setOnSwipeItemListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
        return this;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        if (onDragListener != null) {
            onDragListener.onDragItemListener(from, to);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        list.remove(position);
        adapter.notifyItemRemoved(position);
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeItemListener();
        }
    }
}
