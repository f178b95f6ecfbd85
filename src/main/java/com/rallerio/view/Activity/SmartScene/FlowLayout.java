/*
 * A ViewGroup that places its children left to right and wraps to a new row when the next child no
 * longer fits the width inside the padding. onMeasure measures each child, groups the children
 * into Row objects kept in rows, and sets its own height to the sum of the row heights, the
 * padding and the vertical spacing between rows. onLayout then walks the same rows from top to
 * bottom and lets each Row position its views, so it depends on the grouping built by the latest
 * onMeasure.
 */
package com.rallerio.view.Activity.SmartScene;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rallerio.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private List<Row> rows = new ArrayList<>();
    private float verticalSpacing;
    private float horizontalSpacing;
    private Row currentRow;
    private int usableWidth;

    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * 通过自定义属性获取里面属性的值，并且要有attrs.xml文件
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two spacings are read by indexes 0 and 1 of the FlowLayout styleable, and both
        // default to 0 when unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        horizontalSpacing = typedArray.getDimension(0, 0.0F);
        verticalSpacing = typedArray.getDimension(1, 0.0F);
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each row's top is the top padding plus the heights of the earlier rows and the spacing
        // between them; for example, with padding 8, spacing 10 and rows 40 and 30 high, the rows
        // start at 8 and 58.
        int x = getPaddingLeft();
        int y = getPaddingTop();

        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            row.layoutViews(y, x);
            y += row.rowHeight;
            if (i != rows.size() - 1) {
                y += verticalSpacing;
            }
        }

    }

    /**
     * 要完成对里面的元素进行行的分割的
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are rebuilt on every measure pass, so a stale grouping is never reused.
        rows.clear();
        currentRow = null;

        // Only the size of the width spec is used, whatever its mode, and it also becomes the
        // measured width.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        //可用的宽度
        usableWidth = width - getPaddingLeft() - getPaddingRight();

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            //子元素自己测量
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            // The first child always opens a row. Each later child joins the current row if fits
            // allows it, otherwise it starts a new row, so children keep their order.
            if (currentRow == null) {
                currentRow = new Row(usableWidth, horizontalSpacing);
                currentRow.addView(childView);
                rows.add(currentRow);
            } else {
                if (currentRow.fits(childView)) {
                    currentRow.addView(childView);
                } else {
                    currentRow = new Row(usableWidth, horizontalSpacing);
                    currentRow.addView(childView);
                    rows.add(currentRow);
                }
            }
        }

        int flowLayoutHeight = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            flowLayoutHeight += row.rowHeight;
        }
        //行间距只加在行与行之间
        if (rows.size() > 0) {
            // For example, three rows 40 high with spacing 10 and padding 8 + 8 give 16 + 120 + 20
            // = 156.
            flowLayoutHeight += (rows.size() - 1) * verticalSpacing;
        }

        setMeasuredDimension(width, flowLayoutHeight);
    }

    /**
     * Tracks the measured sizes of the children added so far; rowWidth includes the spacing
     * between children but not at either end.
     */
    public class Row {
        //行宽和行高
        private int rowWidth;
        private int rowHeight;
        //容纳行里有几个子View
        private List<View> views = new ArrayList<>();
        private int maxWidth;

        //横向间距
        private float horizontalSpacing;

        public Row(int maxWidth, float horizontalSpacing) {
            this.maxWidth = maxWidth;
            this.horizontalSpacing = horizontalSpacing;
        }

        //行里面摆放子元素
        public void layoutViews(int t, int x) {
            int left = x;
            int right;
            for (View view : views) {
                int w = view.getMeasuredWidth();
                right = left + w;
                view.layout(left, t, right, t + view.getMeasuredHeight());
                left = (int) (left + w + horizontalSpacing);
            }
        }

        //加入摆放的子view
        public void addView(View child) {
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (views.size() == 0) {
                //第一个子view
                if (childWidth > maxWidth) {
                    rowWidth = maxWidth;
                    rowHeight = childHeight;
                } else {
                    rowWidth = childWidth;
                    rowHeight = childHeight;
                }
            } else {
                //多个子view
                rowWidth = (int) (rowWidth + horizontalSpacing + childWidth);
                rowHeight = rowHeight > childHeight ? rowHeight : childHeight;
            }

            views.add(child);
        }

        //判断这一行是否能加入子view
        public boolean fits(View child) {
            if (views.size() == 0) {
                return true;
            }

            int childWidth = child.getMeasuredWidth();
            // A child fits if its width is at most the room left after one more spacing; for
            // example, maxWidth 300, rowWidth 200 and spacing 10 leave 90, so a 90-wide child fits
            // and a 91-wide one wraps.
            if (childWidth > (maxWidth - rowWidth - horizontalSpacing)) {
                return false;
            }

            return true;
        }
    }
}
