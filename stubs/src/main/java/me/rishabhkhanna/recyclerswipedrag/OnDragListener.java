// Stand-in for the unserved RecyclerviewSwipeDrag library: called after an item is dragged.
package me.rishabhkhanna.recyclerswipedrag;

public interface OnDragListener {

    void onDragItemListener(int fromPosition, int toPosition);
}
