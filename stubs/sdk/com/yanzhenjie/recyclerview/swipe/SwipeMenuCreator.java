// Stand-in for yanzhenjie SwipeRecyclerView: fills an item's swipe menus; the real library (as called) can't be had here.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
