// Stand-in for yanzhenjie SwipeRecyclerView: menu item click callback; the real library (as called) can't be had here.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
