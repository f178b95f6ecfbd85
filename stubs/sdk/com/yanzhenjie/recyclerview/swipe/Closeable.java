// Stand-in for yanzhenjie SwipeRecyclerView: closes an open swipe menu; the real library (as called) can't be had here.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseRightMenu();
}
