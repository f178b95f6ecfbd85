/*
 * ListView meant to sit inside FDScrollView that decides, on every touch event, whether its parent
 * may steal the gesture. dispatchTouchEvent reads dispatchFlag: when it is true the list keeps the
 * gesture, and when it is false the parent may intercept. onTouchEvent flips the flag by vertical
 * drag direction with a 10px threshold, FDScrollView sets it to true when scrolled back to the
 * top, and setLastitemViewFlag lets outside code report that the last item is showing.
 */
package com.rallerio.view.main.fdView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 还好listview里面有一个函数是onTouchEvent,可以获取当前的触摸事件
 */
public class FDListView extends ListView {

    /**
     * True means the list keeps the current gesture; lastItemViewFlag only matters when the finger
     * moves up.
     */
    private boolean dispatchFlag;
    private boolean lastItemViewFlag;
    private float downY = 0;
    private float upY = 0;

    public FDListView(Context context) {
        super(context);
    }

    public FDListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FDListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FDListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 当 fdlistview 的第一条item显示，并且该触摸事件向下划动的时候，给 scrollview 更新事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Applied before super handles the event, so the choice covers this event; a list with no
        // children always lets the parent intercept.
        if (getChildCount() !=0 && dispatchFlag) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    // fdlistview 在滚动到最底停的时候，在滚动，给 scrollview 更新事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // downY is recorded only on DOWN, so each MOVE or UP is measured against where the
            // gesture started.
            downY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
            upY = ev.getY();
            // The finger went up more than 10px; example: down at 500 and move to 480 gives 20. If
            // the last item is showing, the parent may take over.
            if (downY - upY > 10) {
                if (lastItemViewFlag) {
                    if (dispatchFlag) {
                        dispatchFlag = false;
                    }
                }
            } else if(upY - downY > 10){
                if (!dispatchFlag) {
                    dispatchFlag = true;
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setDispatchFlag(boolean dispatchFlag) {
        this.dispatchFlag = dispatchFlag;
    }

    public void setLastitemViewFlag(boolean lastitemViewFlag) {
        this.lastItemViewFlag = lastitemViewFlag;
    }
}
