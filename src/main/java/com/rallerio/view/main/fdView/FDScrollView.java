/*
 * ScrollView that snaps fully to the top or the bottom after the user lifts a finger, using
 * listHeight from setmListViewHight as the threshold base. onTouchEvent turns autoScrolling on at
 * UP and off at DOWN, and onScrollChanged performs at most one fullScroll per release and then
 * turns it off. When scrolling upward reaches the top, it sets the linked FDListView's
 * dispatchFlag so the list takes touches again.
 */
package com.rallerio.view.main.fdView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FDScrollView extends ScrollView {

    /**
     * Zero until setmListViewHight is called, which makes every snap threshold zero.
     */
    private int listHeight;
    private boolean autoScrolling = false;
    private FDListView fdListView;

    public FDScrollView(Context context) {
        super(context);
    }

    public FDScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FDScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FDScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // 用于给 listview 传递事件
        if (t < oldt && t == 0) {
            if (fdListView != null) {
                fdListView.setDispatchFlag(true);
            }
        }

        // Example with listHeight 400: scrolling down at t ≥ 100, or up while still above 300,
        // snaps to the bottom. The flag is cleared afterwards, so the top-snap check below cannot
        // also fire for this change.
        if (t > oldt && t >= listHeight/4 && autoScrolling || t < oldt && t > listHeight*3/4 && autoScrolling) {
            fullScroll(ScrollView.FOCUS_DOWN);
            autoScrolling = false;
        }

        // With listHeight 400: scrolling up below 300, or down while still under 100, snaps to the
        // top.
        if (t < oldt && t < listHeight*3/4 && autoScrolling || t > oldt && t < listHeight/4 && autoScrolling) {
            fullScroll(ScrollView.FOCUS_UP);
            autoScrolling = false;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    // 自己处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // DOWN disarms snapping so it never fights an active drag; UP arms it for the fling that
        // follows.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            autoScrolling = false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            autoScrolling = true;
        }
        return super.onTouchEvent(ev);
    }

    public void setFdListView(FDListView fdListView) {
        this.fdListView = fdListView;
    }

    public void setmListViewHight(int listViewHight) {
        this.listHeight = listViewHight;
    }
}
