// Stand-in for the unserved RecyclerviewSwipeDrag library: called after an item is swiped away.
package me.rishabhkhanna.recyclerswipedrag;

public interface OnSwipeListener {

    void onSwipeItemListener();
}
