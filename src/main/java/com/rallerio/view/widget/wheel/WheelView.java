/*
 * Draws a vertical picker from a WheelAdapter and moves through it by touch. A GestureDetector
 * feeds drags into moveBy, which folds the accumulated pixel offset into currentItem one
 * itemHeight at a time. Flings and snaps run a Scroller, and the scrollStep runnable advances it
 * once per animation frame, also through moveBy. When the scroller stops, justify either animates
 * the remaining offset to the nearest item or, at zero offset, clears scrolling and notifies the
 * listeners. currentItem, offset, lastY and scrolling are shared by all of these paths.
 */
package com.rallerio.view.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：拖动、惯性滑动后自动对齐到最近的一项，中间一项为当前选中项
 */
public class WheelView extends View {
    private static final int SNAP_DURATION = 200;
    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    /** 当前项相对中线的滚动偏移，正数表示向后面的项滚动 */
    private int offset;
    private boolean scrolling;
    /**
     * The scroller's Y at the previous frame. It is reset to 0 before each fling or snap, so
     * scrollStep passes only the change per frame to moveBy.
     */
    private int lastY;
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector detector;
    private final List<OnWheelScrollListener> listeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Item height and text size are given in dp and scaled by density; a density of 3, for
        // example, gives items 120 pixels tall.
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops any fling or snap in progress and cancels the pending frame,
                // so the finger takes over from the animation.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous position minus the current one, so dragging the finger
                // up gives a positive value and moves toward later items.
                moveBy((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastY = 0;
                // The velocity is negated so that an upward fling, whose velocityY is negative,
                // scrolls forward. The bounds are wide enough to act as unbounded, which leaves
                // moveBy's edge limit to stop a non-cyclic wheel.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                step();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter returns to the first item and asks for a new measure, since the width
        // depends on the longest item text.
        offset = 0;
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Only a new layout is requested, because visibleItems sets the measured height.
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 超出范围时循环模式取模，否则取边界项 */
    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0)
            return;
        scroller.forceFinished(true);
        // With 10 items, a cyclic index of -3 gives (-3 % 10 + 10) % 10 = 7, while a non-cyclic 12
        // is clamped to 9.
        currentItem = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        offset = 0;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        listeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : listeners)
                l.onScrollingStarted(this);
        }
    }

    /** 累加偏移，每满一项高度就换到相邻一项；非循环时两端最多拉出半项 */
    private void moveBy(int dy) {
        int count = count();
        if (count == 0)
            return;
        offset += dy;
        // Integer division truncates toward zero. With itemHeight 120, an offset of 250 gives 2
        // steps and leaves 10 pixels; an offset of -130 gives one step back and leaves -10.
        int steps = offset / itemHeight;
        int target = currentItem + steps;
        if (cyclic) {
            target = (target % count + count) % count;
        } else {
            target = Math.max(0, Math.min(target, count - 1));
            // Recomputing steps from the clamped target keeps the overshoot past the end in offset
            // instead of dropping it, so the edge limit below can act on it.
            steps = target - currentItem;
        }
        offset -= steps * itemHeight;
        currentItem = target;
        if (!cyclic) {
            // With itemHeight 120, an offset of -250 at item 0 is cut to -60. With a single item,
            // both the lower and the upper limit apply.
            int limited = currentItem == 0 ? Math.max(offset, -itemHeight / 2) : offset;
            limited = currentItem == count - 1 ? Math.min(limited, itemHeight / 2) : limited;
            if (limited != offset)
                scroller.forceFinished(true); // 到头了，停止惯性滑动
            offset = limited;
        }
        invalidate();
    }

    /** 对齐到最近的一项，对齐后通知滚动结束 */
    private void justify() {
        // Zero offset means the wheel rests exactly on an item. Only then is scrolling cleared,
        // and the flag makes sure finished is reported just once.
        if (offset == 0) {
            if (scrolling) {
                scrolling = false;
                for (OnWheelScrollListener l : listeners)
                    l.onScrollingFinished(this);
            }
            return;
        }
        int dy = -offset;
        // At a non-cyclic end with the offset pulled past it, the wheel springs back to that end
        // item instead of moving on.
        boolean atEdge = !cyclic && (currentItem == 0 && offset < 0 || currentItem == count() - 1 && offset > 0);
        // Otherwise more than half an item of offset rolls on to the neighbour. With itemHeight
        // 120 and offset 80, dy is 40 and moveBy lands on the next item at offset 0; with offset
        // 50, dy is -50 and the wheel returns.
        if (!atEdge && Math.abs(offset) > itemHeight / 2)
            dy = offset > 0 ? itemHeight - offset : -itemHeight - offset;
        // startScroll begins at Y 0, so lastY must match it for the first frame's difference to be
        // correct.
        lastY = 0;
        scroller.startScroll(0, 0, 0, dy, SNAP_DURATION);
        step();
    }

    /** 每帧按 scroller 推进一次，停下后对齐 */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // Only the change since the last frame is applied, because moveBy adds to the offset
            // rather than setting it.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                moveBy(y - lastY);
                lastY = y;
            }
            // Once the scroller is done, including after moveBy stopped it at an edge, justify
            // takes over. A snap it starts runs back through here until the offset reaches 0, and
            // then justify posts nothing more.
            if (scroller.isFinished())
                justify();
            else
                step();
        }
    };

    private void step() {
        // Removing the callback first keeps at most one frame pending.
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are not consumed and pass on.
        if (count() == 0)
            return false;
        // The parent is asked not to intercept, so a surrounding scrolling container does not take
        // over vertical drags.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        detector.onTouchEvent(event);
        int action = event.getAction();
        // A plain drag ends here with the scroller idle, so the snap starts on release. On a fling
        // the detector has just started the scroller, so scrollStep calls justify when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished())
            justify();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        // The width fits the widest item text plus one item height, with padding added; the height
        // fits visibleItems rows. resolveSize then applies the parent's constraints.
        for (int i = 0; i < count(); i++)
            width = Math.max(width, textPaint.measureText(adapter.getItem(i)));
        setMeasuredDimension(resolveSize((int) width + itemHeight + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, linePaint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, linePaint);
        int count = count();
        if (count == 0)
            return;
        // One extra row is drawn on each side so items sliding in from beyond the edge show during
        // a scroll; with 5 visible, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic)
                index = (index % count + count) % count;
            else if (index < 0 || index >= count)
                continue;
            // Rows sit one itemHeight apart around the centre line and are shifted up by the
            // offset, so a positive offset brings later items toward the middle.
            float y = cy + i * itemHeight - offset;
            // 离中线越远越淡
            float ratio = Math.min(1f, Math.abs(y - cy) / (itemHeight * (visibleItems / 2f + 0.5f)));
            // Only the row at i == 0, which is currentItem, is drawn in black, even while the
            // offset moves it away from the centre.
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // The ratio reaches 1 at (visibleItems / 2 + 0.5) item heights from the centre, which
            // is 3 with 5 visible. Alpha then drops to 255 × 0.3, truncated to 76.
            textPaint.setAlpha((int) (255 * (1 - 0.7f * ratio)));
            // ascent is negative, so subtracting half of ascent plus descent centres the glyphs
            // vertically on y.
            canvas.drawText(adapter.getItem(index), cx, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
