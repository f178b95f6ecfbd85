/*
 * Draws one solid rectangle that slides along a row of tabs. setTabNum must be given a nonzero
 * count before the first draw, because the tab width and step are computed from the view width on
 * that draw and then cached. The rectangle's left edge is tabStep times (currentTab +
 * scrollOffset).
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScrollTabView extends View {

    private int tabCount;
    private float tabWidth;

    private float viewWidth;
    private float scrollOffset;
    private int currentTab;
    private float tabStep;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int spanStart;
    private int spanEnd;

    private Context context;

    public ScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setScrollOffset(int currentTab, float scrollOffset) {
        // An offset of exactly 0 is ignored here; setCurrentNum is the call that sets the offset
        // to 0.
        if (scrollOffset == 0)
            return;
        this.currentTab = currentTab;
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    public void setHighlight(int spanStart, int spanEnd) {
        this.spanStart = spanStart;
        this.spanEnd = spanEnd;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (tabWidth == 0) {
            viewWidth = this.getWidth();
            // The values are cached once while tabWidth is 0. For a 1080px view with 3 tabs at
            // density 3, the width is 360 - 30 = 330 and the step is 330 + 60 = 390.
            tabWidth = viewWidth / tabCount - DensityUtil2.dpToPx(context, 10.0F);
        }
        if (tabStep == 0)
            tabStep = tabWidth + DensityUtil2.dpToPx(context, 20.0F);

        // For example, tab 1 with an offset of 0.5 and a step of 390 puts the left edge at 585.
        final float scrollPos = tabStep * (currentTab + scrollOffset);

        float left = scrollPos;
        float right = left + tabWidth;


        float top = this.getPaddingTop();
        float bottom = this.getHeight() - this.getPaddingBottom();

        paint.setColor(Color.rgb(0x2f, 0xc8, 0xc3));
        canvas.drawRect(left, top, right, bottom, paint);

    }

    public void setCurrentNum(int num) {
        this.currentTab = num;
        this.scrollOffset = 0;
    }

    public void setTabNum(int tabCount) {
        this.tabCount = tabCount;
    }

}
