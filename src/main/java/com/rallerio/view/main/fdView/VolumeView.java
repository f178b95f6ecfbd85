/*
 * Draws 120 thin bars mirrored above and below the horizontal center, each given a random height
 * on every onDraw, to give a sound-wave flicker. onSizeChanged must run first: it sets the width,
 * half height, bar width and gradient shader that onDraw uses. The bars fill 90% of the width,
 * with a 5% margin on each side. Nothing shown calls invalidate, so a new frame appears only when
 * the view is redrawn for some other reason.
 */
package com.rallerio.view.main.fdView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.rallerio.R;

import java.util.Random;

/**
 * 自己绘制的声音波动效果
 */
public class VolumeView extends View {
    private int viewWidth;
    private int halfHeight;
    private Paint barPaint;// 画笔
    private LinearGradient barGradient;// 渐变效果
    private int barWidth;// 单条宽度
    private int barCount;// 共有多少条
    private Paint peakPaint;
    private LinearGradient peakGradient;
    /**
     * nextInt(2) returns 0 or 1, so each bar's factor is 0 or 0.01.
     */
    private int randomRange=2;// 抖动范围
    private int barGap = 3;// 条之间的间隔
    private double randomFactor =0.02;// 抖动数据

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(getResources().getColor(R.color.color_1EC4BD));// 设置颜色
        barPaint.setStyle(Paint.Style.FILL);// 填充
        // Fixed at 120; onSizeChanged divides 90% of the width by this value to get barWidth.
        barCount = 120;

        peakPaint = new Paint();
        peakPaint.setColor(Color.CYAN);
        peakPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Random random = new Random();
        float top;// 顶端
        for (int i = 0; i < barCount; i++) {
            // Example: halfHeight 100 and factor 0.01 give top 99, a 1px bar; factor 0 gives a bar
            // of zero height.
            randomFactor = (double) (random.nextInt(randomRange) *0.01 );
            Log.i("ssss","----------mRandom----------"+ randomFactor );
            top = (float) (halfHeight * (1 - randomFactor));
            // Left edge is barWidth*i + barGap + 5% of the width, right edge is barWidth*(i+1) +
            // 5%, so each bar is barWidth−3 wide. Width 1080 gives barWidth 8 and offset 54, so
            // bar 0 spans 57–62 and bar 1 spans 65–70.
            canvas.drawRect((float) ((barWidth * i) + barGap + (viewWidth * 0.1) / 2),
                    top, (float) ((barWidth * (i + 1)) + (viewWidth * 0.1) / 2), halfHeight, barPaint);
            // Mirror bar below the center, starting 1px under it and as tall as the upper bar.
            canvas.drawRect((float) ((barWidth * i) + barGap + (viewWidth * 0.1) / 2),
                    halfHeight + 1,(float) ((barWidth * (i + 1)) + (viewWidth * 0.1) / 2)
                    , halfHeight * 2 - top + 1, barPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // halfHeight要在此控件测量完毕才能确定，所以在此方法中初始化Paint的渐变效果
        viewWidth = getWidth();
        halfHeight = getHeight() / 2;
        // Truncated to int, so the bars may fill less than 90%: 972/120 = 8.1 becomes 8, and 120
        // bars span 960px.
        barWidth = (int) (viewWidth * 0.9 / (double) barCount);
        // 起点x,起点y,终点x,终点y,第一个颜色,第二个颜色,平铺模式
        barGradient = new LinearGradient(0, 0, barWidth, halfHeight,
                Color.YELLOW, getResources().getColor(R.color.color_1EC4BD),
                Shader.TileMode.MIRROR);
        peakGradient = new LinearGradient(barWidth, halfHeight, 0, 0, Color.CYAN, Color.CYAN,
                Shader.TileMode.CLAMP);
        // The shader is attached only once the size is known; until then barPaint uses the plain
        // color set in initPaints.
        barPaint.setShader(barGradient);// 设置画笔渐变
        peakPaint.setShader(peakGradient);
        Log.i("ssss","###########mWidth:" + viewWidth + "#######mRectHeight:" + halfHeight + "#########");
    }

}
