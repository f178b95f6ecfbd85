/*
 * Draws a horizontal progress bar as three pieces on its vertical centre line: a reached line, the
 * percentage text, and an unreached line, with a gap around the text. Colours, sizes, the gap and
 * text visibility are read from styled attributes once in the constructor, falling back to the
 * field defaults. onMeasure stores the usable width in progressWidth, and onDraw depends on it for
 * every position.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.rallerio.R;

/**
 * Description:带数字的水平的progress bar
 */
public class  HorizontalProgressBarWithNumber extends ProgressBar {

    //--------画笔相关属性--------

    //数字进度条的paint
    protected Paint textPaint = new Paint();
    //进度条数字的字体颜色
    protected int textColor = 0xFFFC00D1;
    //数字的字体大小
    protected int textSize = spToPx(10);
    //字和条的间隙
    protected int textGap = dpToPx(10);


    //已完成的进度条的高度
    protected int reachedBarHeight = dpToPx(2);
    //已完成的进度条的颜色
    protected int reachedColor = 0xFFFC00D1;


    //未完成进度条的高度
    protected int unreachedBarHeight = dpToPx(2);
    //未完成进度条的颜色
    protected int unreachedColor = 0xFFd3d6da;

    //是否显示进度条后面的文字
    protected boolean showText = true;



    /**
     * 进度条的宽度，测量得出
     */
    protected int progressWidth;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //获取自定义属性的值
        initAttrs(attrs);

        // This runs after initAttrs, so the paint picks up the attribute values rather than the
        // field defaults.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    /**
     * get the styled attributes
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);

        textColor = ta.getColor(5, 0xFFFC00D1);
        textSize = (int) ta.getDimension(4, textSize);

        // Without its own attribute, the reached colour follows the text colour, not a fixed
        // default.
        reachedColor = ta.getColor(1, textColor);
        unreachedColor = ta.getColor(0, 0xFFd3d6da);

        reachedBarHeight = (int) ta.getDimension(2, reachedBarHeight);
        unreachedBarHeight = (int) ta.getDimension(3, unreachedBarHeight);

        textGap = (int) ta.getDimension(6, textGap);

        // Any nonzero value hides the text; the default of 0 shows it.
        int textVisible = ta.getInt(7, 0);
        if (textVisible != 0) {
            showText = false;
        }
        ta.recycle();
    }

    /**
     * get the height of the system to use
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = height;
        } else {
            float textHeight = (textPaint.descent() - textPaint.ascent());
            // For unspecified or at-most modes, the height is the tallest of the two bars and the
            // text, plus vertical padding. For example, a 13px text, 2px bars and no padding give
            // 13, and AT_MOST then caps that at the offered size.
            result = (int) (getPaddingBottom() + getPaddingTop() + Math.max(Math.max(reachedBarHeight, unreachedBarHeight), Math.abs(textHeight)));
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, height);
            }
        }
        return result;
    }


    /**
     * dp 2 px
     */
    protected int dpToPx(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    /**
     * sp 2 px
     */
    protected int spToPx(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the left padding and the vertical centre, so y = 0 below is the bar
        // line.
        canvas.translate(getPaddingLeft(), getHeight() / 2);

        boolean noNeedUnReached = false;
        float ratio = getProgress() * 1.0f / getMax();
        // The reached length is truncated to whole pixels.
        float reachedX = (int) (ratio * progressWidth);

        String text = getProgress() + "%";

        float textWidth = textPaint.measureText(text);
        // ascent is negative, so this is minus half the text's visual height; drawing at
        // -textHeight centres the text on the line.
        float textHeight = (textPaint.descent() + textPaint.ascent()) / 2;
        // For example, progressWidth 300, progress 95 and text width 24 give reachedX 285, and 309
        // > 300, so the text is pinned to end at 300 (reachedX 276) and no unreached line is
        // drawn.
        if (reachedX + textWidth > progressWidth) {
            reachedX = progressWidth - textWidth;
            noNeedUnReached = true;
        }

        // textGap / 2 is integer division, so an odd gap loses a pixel.
        float endX = reachedX - textGap / 2;

        if (endX > 0) {
            textPaint.setColor(reachedColor);
            // One paint serves the lines and the text, so the colour and stroke are set again
            // before each use.
            textPaint.setStrokeWidth(reachedBarHeight);
            canvas.drawLine(0, 0, endX, 0, textPaint);
        }

        if (showText) {
            textPaint.setColor(textColor);
            canvas.drawText(text, reachedX, -textHeight, textPaint);
        }

        if (noNeedUnReached) {
        } else {
            // The unreached line starts after the text plus half the gap, mirroring the reached
            // line's end.
            float start = reachedX + textGap / 2 + textWidth;
            textPaint.setColor(unreachedColor);
            textPaint.setStrokeWidth(unreachedBarHeight);
            canvas.drawLine(start, 0, progressWidth, 0, textPaint);
        }
        canvas.restore();

    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width takes the spec's size whatever the mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The usable bar length excludes horizontal padding, since onDraw has already translated
        // by the left padding.
        progressWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }
}
