/*
 * Draws a voice-level meter: a centred line of text with ten vertical bars on each side whose
 * heights follow the last ten levels given to start. start pushes each clamped level onto the
 * front of a bounded list and invalidates, and onDraw reads that list by index, so the newest
 * level sits nearest the text on both sides.
 */
package com.rallerio.setting.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * 录音波纹：中间一行文字，两侧竖线的高度随最近的音量变化
 */
public class LineWaveVoiceView extends View {
    private static final int LINES = 10;
    private static final int MAX_LEVEL = 30;
    private final LinkedList<Integer> levels = new LinkedList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#FF1EC4BD"));
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 加入一次音量（0~30），最新的画在最靠近文字处 */
    public void start(int level) {
        // Clamps into 0..30, so 45 becomes 30 and -3 becomes 0, and dropping the oldest entry
        // keeps the list at ten or fewer.
        levels.addFirst(Math.max(0, Math.min(level, MAX_LEVEL)));
        if (levels.size() > LINES)
            levels.removeLast();
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** 清空波纹和文字 */
    public void reset() {
        levels.clear();
        text = "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The clear middle is at least half the view height wide on each side, so short or empty
        // text still leaves room between the two bar groups.
        float textHalf = Math.max(textPaint.measureText(text) / 2, getHeight() / 2f);
        // Splits the space from the text to each edge into eleven gaps for ten bars; for example,
        // width 400, height 40 and empty text give cx 200, textHalf 20 and gap 180 / 11, about
        // 16.4.
        float gap = (cx - textHalf) / (LINES + 1);
        for (int i = 0; i < LINES; i++) {
            int level = i < levels.size() ? levels.get(i) : 0;
            // Scales the level against half the view height, with the stroke width as a floor so a
            // zero level still draws a short stub; for example, cy 20 and level 15 give a
            // half-height of 10.
            float half = Math.max(linePaint.getStrokeWidth(), cy * level / MAX_LEVEL);
            float dx = textHalf + gap * (i + 1);
            canvas.drawLine(cx - dx, cy - half, cx - dx, cy + half, linePaint);
            canvas.drawLine(cx + dx, cy - half, cx + dx, cy + half, linePaint);
        }
        // Shifting by half of ascent plus descent centres the glyphs on cy instead of putting the
        // baseline there.
        canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
