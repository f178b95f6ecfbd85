/*
 * A RecyclerView whose rows can slide left to reveal a menu, expected as the row's second child.
 * On a press, onInterceptTouchEvent finds the row under the finger, closes a different row that
 * was slid open and measures the menu. It takes over the gesture once horizontal movement wins.
 * onTouchEvent then drags the row and, on release, lets a Scroller settle it fully open or closed,
 * while computeScroll applies the Scroller offsets to that same slidingItem. The layout manager
 * must be a LinearLayoutManager, because positions are converted through
 * findFirstVisibleItemPosition.
 */
package com.rallerio.view.Activity.alarmclock;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SlideRecyclerView extends RecyclerView {

    /**
     * 当前侧滑菜单
     */
    private ViewGroup slidingItem;

    /**
     * 手指按下的位置对应的item位置
     */
    private int slidingPosition;
    /**
     * 滑动的menu宽度
     */
    private int menuWidth;
    /**
     * 是否正在滑动
     */
    private boolean isSliding;
    /**
     * 计算速度
     */
    private VelocityTracker velocityTracker;

    /**
     * scroller用来实现滚动效果，touchSlop用于判断当前操作是否为滑动
     */
    private Scroller scroller;
    private int touchSlop;
    /**
     * 上次横向滑动坐标
     */
    private float lastX;
    /**
     * 按下时的纵向坐标
     */
    private float lastY;
    /**
     * 第一次点击的x坐标
     */
    private float downX;
    /**
     * 用来确定手指落点在哪一个item上
     */
    private Rect hitRect;


    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // touchSlop is the system's minimum travel in pixels before a move counts as a drag; the
        // Scroller drives the settle animations.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * 为了方便计算滑动速度，register velocityTracker
     */
    private void addVelocityMovement(MotionEvent event) {
        // The tracker is created lazily on the first event after each recycle, so each gesture
        // measures speed from fresh samples.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * recyle VelocityTracker
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 相对于RecyclerView的pointToPosition   内部使用x，y用来确定对应item的位置
     */
    public int pointToPosition(int x, int y) {
        // The cast means any other layout manager throws a ClassCastException here.
        int firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        // hitRect is reused across calls instead of allocating a new Rect on every touch.
        Rect frame = hitRect;
        if (frame == null) {
            hitRect = new Rect();
            frame = hitRect;
        }
        final int count = getChildCount();
        // Children are checked from last to first, and the hit child's index is added to the first
        // visible adapter position. For example, with item 3 first on screen, a touch inside child
        // 2 returns 5. Invisible children are skipped, and a point outside every child gives
        // NO_POSITION, which is -1.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstVisiblePosition + i;
                }
            }
        }
        return NO_POSITION;
    }

    /**
     * close open item
     */
    public void closeOpenItem() {
        if (slidingItem != null) {
            // Snaps the remembered row shut with no animation; the field keeps pointing at that
            // row.
            if (slidingItem.getScrollX() != 0) {
                slidingItem.scrollTo(0, 0);
            }
        }
    }

    public void openItem(int position) {
        ViewGroup temp = slidingItem;

        // position is used as an index among the currently attached child views.
        slidingItem = (ViewGroup) getChildAt(position);
        if (temp != null && slidingItem != temp) {
            if (temp != null && temp.getScrollX() != 0) {
                temp.scrollTo(0, 0);
            }
        }
        // Only a row with exactly two children has a menu, whose width is taken from the second
        // child; -1 marks a row without one.
        int childCount = slidingItem.getChildCount();
        if (childCount == 2) {
            menuWidth = slidingItem.getChildAt(1).getWidth();
        } else {
            menuWidth = -1;
        }
        // The row is first nudged 100 px the other way, then the Scroller animates it to menuWidth
        // at one millisecond per pixel. For a 200 px menu on a closed row, scrollX starts at -100
        // and moves 300 px over 300 ms.
        slidingItem.scrollBy(-100,0);
        int scrollX = slidingItem.getScrollX();
        scroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs(menuWidth
                - scrollX));
        invalidate();
    }

    /**
     * 通过Scroller类实现的scrollTo平滑滚动
     */
    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves slidingItem to the current offset and asks for
        // another draw, which calls this method again until the animation ends.
        if (scroller.computeScrollOffset()) {
            slidingItem.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        addVelocityMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops any settle animation where it is, so the finger takes over the
                // row mid-movement.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // downX stays fixed for the whole gesture to measure total sideways travel, while
                // onTouchEvent advances lastX to get each move's delta.
                lastX = downX = x;
                lastY = y;

                slidingPosition = pointToPosition(x, y);
                if (slidingPosition != NO_POSITION) {
                    ViewGroup temp = slidingItem;

                    // Converts the adapter position back to a child index by subtracting the first
                    // visible position.
                    slidingItem = (ViewGroup) getChildAt(slidingPosition - ((LinearLayoutManager)
                            getLayoutManager
                                    ()
                            ).findFirstVisibleItemPosition()
                    );

                    // Touching a different row snaps the previously slid row closed.
                    if (temp != null && slidingItem != temp) {
                        if (temp != null && temp.getScrollX() != 0) {
                            temp.scrollTo(0, 0);
                        }
                    }
                    int childCount = slidingItem.getChildCount();
                    if (childCount == 2) {
                        menuWidth = slidingItem.getChildAt(1).getWidth();
                    } else {
                        menuWidth = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // computeCurrentVelocity(1000) gives velocities in pixels per second, the unit the
                // 600 threshold uses. y - lastY is measured from the press point, because lastY is
                // not updated during moves.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                /**
                 * 横向快速滑动，或横向移动超过touchSlop且大于纵向移动时，拦截事件
                 */
                if ((Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity)) || (
                        Math.abs
                                (x - downX)) >= touchSlop && Math.abs(x - downX) > Math.abs(y -
                        lastY)) {
                    // Marks the gesture so that the following events take the sliding branch of
                    // onTouchEvent.
                    isSliding = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A slidingPosition of -1 means the press landed outside every row, so nothing is dragged.
        if (isSliding && slidingPosition != -1) {
            float curX = event.getX();
            int scrollX;
            addVelocityMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (menuWidth != -1) {
                        // A finger moving left gives a positive dx, which raises scrollX and pulls
                        // the menu into view. A move is applied only if the new offset stays
                        // within (0, menuWidth]; otherwise it is dropped whole, not clamped. For
                        // example, with menuWidth 200 and scrollX 150, a dx of 60 is ignored.
                        // lastX advances either way.
                        float dx = lastX - curX;
                        if (slidingItem.getScrollX() + dx <= menuWidth && slidingItem.getScrollX() + dx > 0) {
                            slidingItem.scrollBy((int) dx, 0);
                        }
                        lastX = curX;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (menuWidth != -1) {
                        scrollX = slidingItem.getScrollX();
                        /*
                        滑动规则
                        用户手指快速左划，速度超过特定值，展开菜单
                        用户手指一般左划，划出范围超过菜单宽度一半，展开菜单

                        获取到的xvelocity小于0，说明是想显示红色的删除按钮，与velocity大于0相反
                         */
                        velocityTracker.computeCurrentVelocity(1000);
                        // With menuWidth 200 and a slow release, scrollX 100 opens the menu
                        // because 100 >= 200 / 2, while 99 closes it. A fling faster than -600
                        // px/s opens it and one at or above 600 closes it, wherever the row is.
                        // Each settle lasts one millisecond per pixel travelled.
                        if (velocityTracker.getXVelocity() < -600) {
                            scroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs
                                    (menuWidth - scrollX));
                        } else if (velocityTracker.getXVelocity() >= 600) {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        } else if (scrollX >= menuWidth / 2) {
                            scroller.startScroll(scrollX, 0, menuWidth - scrollX, 0, Math.abs
                                    (menuWidth - scrollX));
                        } else {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        }
                        invalidate();
                    }
                    // Gesture state is reset even for rows without a menu, so the next press
                    // starts clean.
                    menuWidth = -1;
                    isSliding = false;
                    slidingPosition = -1;
                    recycleVelocityTracker();
                    break;
            }
            return true;
        } else {
            // Touches that never became a slide close any open row before normal RecyclerView
            // handling.
            closeOpenItem();
            recycleVelocityTracker();
        }
        return super.onTouchEvent(event);
    }
}
