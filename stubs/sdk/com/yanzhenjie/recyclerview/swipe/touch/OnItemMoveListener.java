// Stand-in for yanzhenjie SwipeRecyclerView: drag/swipe callback; the real library (as called) can't be had here.
package com.yanzhenjie.recyclerview.swipe.touch;

public interface OnItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
