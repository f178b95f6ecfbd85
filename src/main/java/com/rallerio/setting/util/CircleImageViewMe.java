/*
 * Shows its image as a circle, with an optional ring and an optional caption band across the
 * bottom. Every image setter turns its input into sourceBitmap and calls updateShader.
 * updateShader builds a bitmap shader and derives the geometry from the current view size and
 * border width, then updateMatrix scales and centres the bitmap the way CENTER_CROP does. Any
 * updateShader call made before initView has run only sets pendingSetup, and initView replays it
 * once. onSizeChanged reruns the setup, because the radii depend on the laid-out size.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageViewMe extends AppCompatImageView {
    private static final ImageView.ScaleType SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * The image area: the view bounds inset by borderWidth on every side.
     */
    private final RectF drawableRect = new RectF();
    private final RectF viewRect = new RectF();
    /**
     * Maps bitmap pixels into drawableRect; it is rebuilt by updateMatrix.
     */
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();

    //边环
    private final Paint borderPaint = new Paint();
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private final Paint flagArcPaint = new Paint();

    //文字
    private final TextPaint flagTextPaint = new TextPaint();
    private boolean showFlag = false;
    /**
     * A sweep gradient used as the ring's shader; it is recreated on every setup.
     */
    Shader gradientShader = null;

    private Bitmap sourceBitmap;
    private BitmapShader bitmapShader;
    private int bitmapWidth;
    private int bitmapHeight;

    private float imageRadius;
    private float borderRadius;

    /**
     * isReady becomes true only in initView; together with pendingSetup it defers any setup
     * requested before then.
     */
    private boolean isReady;
    private boolean pendingSetup;
    private String flagText;
    private Rect textBounds = new Rect();

    public CircleImageViewMe(Context context) {
        super(context);
        this.initView();
    }

    public CircleImageViewMe(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageViewMe(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * ColorDrawables become a 2x2 bitmap since their fill is uniform. Other drawables use their
     * intrinsic size. When memory runs out, or the drawable has no intrinsic size, this returns
     * null, and updateShader then leaves the old shader in place.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            // The bounds cover the whole new bitmap, so the drawable is rendered to fill it.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    private void initView() {
        // This goes to the superclass because this class's own setScaleType only checks the value
        // and never applies it.
        super.setScaleType(SCALE_TYPE);
        isReady = true;
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }

    }

    private void updateShader() {
        if (!isReady) {
            pendingSetup = true;
        } else if (null != sourceBitmap) {

            bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setAntiAlias(true);
            imagePaint.setShader(bitmapShader);

            //边环
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The bitmap size is stored for updateMatrix, which needs it to compute the scale.
            bitmapHeight = sourceBitmap.getHeight();

            bitmapWidth = sourceBitmap.getWidth();
            viewRect.set(0, 0, getWidth(), getHeight());
            // Half the stroke lies on each side of the radius. For a 100x100 view with borderWidth
            // 4 this gives min(96/2, 96/2) = 48, so the ring covers 46 to 50 and stays inside the
            // view.
            borderRadius = Math.min((float) (viewRect.height() - (float) borderWidth) / 2, (float) (viewRect.width() - (float) borderWidth) / 2);
            drawableRect.set((float) borderWidth, (float) borderWidth, viewRect.width() - (float) borderWidth, viewRect.height() - (float) borderWidth);

            // With the same numbers, drawableRect runs from 4 to 96 and imageRadius is 46, so the
            // image edge meets the inner edge of the ring.
            imageRadius = Math.min(drawableRect.height() / 2, drawableRect.width() / 2);

            //init drawing tools
            flagArcPaint.setColor(0x66000000);
            flagArcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            flagTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            flagTextPaint.setTextAlign(Paint.Align.CENTER);
            flagTextPaint.setColor(Color.WHITE);
            // 18 is scaled by the display density; the font scale is not applied.
            flagTextPaint.setTextSize(18 * getResources().getDisplayMetrics().density);


            // Both stops are the same colour, so the sweep is a uniform light grey. Because a
            // shader replaces the paint colour's RGB, the colour from borderColor is overridden.
            gradientShader = new SweepGradient(getWidth() / 2, getHeight() / 2,
                    new int[]{Color.rgb(0xee, 0xee, 0xee), Color.rgb(0xee, 0xee, 0xee),
                    },
                    null);
            borderPaint.setShader(gradientShader);

            updateMatrix();
            invalidate();
        }
    }

    private void updateMatrix() {
        float dx = 0.0F;
        float dy = 0.0F;
        // Resets to identity so scale and translation are rebuilt from scratch on every call.
        this.shaderMatrix.set((Matrix) null);
        float scale;
        // Compares aspect ratios by cross-multiplying. For a 200x100 bitmap in a 92x92 area,
        // 200*92 > 92*100, so the height is fitted: scale 0.92, scaled width 184, and dx = (92 -
        // 184) / 2 = -46 crops equal amounts from the left and right.
        if ((float) this.bitmapWidth * this.drawableRect.height() > this.drawableRect.width() * (float) this.bitmapHeight) {
            scale = this.drawableRect.height() / (float) this.bitmapHeight;
            dx = (this.drawableRect.width() - (float) this.bitmapWidth * scale) * 0.5F;
        } else {
            scale = this.drawableRect.width() / (float) this.bitmapWidth;
            dy = (this.drawableRect.height() - (float) this.bitmapHeight * scale) * 0.5F;
        }

        this.shaderMatrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels, and borderWidth is added because drawableRect
        // starts borderWidth in from the view's origin.
        this.shaderMatrix.postTranslate((float) ((int) (dx + 0.5F)) + (float) borderWidth, (float) ((int) (dy + 0.5F)) + (float) borderWidth);
        this.bitmapShader.setLocalMatrix(this.shaderMatrix);
    }


    public int getBorderColor() {
        return this.borderColor;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return SCALE_TYPE;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so nothing is drawn unless a drawable is set, and the
        // ImageView's own rendering is replaced.
        if (this.getDrawable() != null) {
            canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.imageRadius, this.imagePaint);
            if (borderWidth != 0) {
                canvas.save();
                // Rotating about the centre turns where the sweep gradient starts; save and
                // restore keep the rotation from affecting the flag drawing.
                canvas.rotate(20, this.getWidth() / 2, this.getHeight() / 2);
                canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.borderRadius, this.borderPaint);
                canvas.restore();
            }

            if (showFlag && flagText != null) {//draw flag
                // The arc spans 40 to 140 degrees, clockwise from three o'clock, across the
                // bottom. Without the centre, the filled shape is the segment below the chord,
                // tinted with translucent black.
                canvas.drawArc(viewRect, 40, 100, false, flagArcPaint);
                //draw text
                flagTextPaint.getTextBounds(flagText, 0, flagText.length(), textBounds);

                // The baseline is (3 + cos) / 4 of the height plus a third of the text height.
                // With height 100 and cos about 0.643, that is about 91 plus the text offset, near
                // the bottom segment. Both width / 2 and height / 3 use integer division.
                double cos = Math.cos(0.8726646304130554);
                canvas.drawText(flagText, getWidth() / 2, (float) ((3 + cos) *
                        getHeight() / 4.0 + textBounds.height() / 3), flagTextPaint);
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry depends on getWidth and getHeight, which stay 0 until layout, so the shader is
        // rebuilt here once a real size is known.
        this.updateShader();
    }


    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // false is accepted but not passed to the superclass.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderColor(int borderColor) {
        // Only the paint colour changes; the geometry does not depend on colour, so a redraw is
        // enough.
        if (borderColor != this.borderColor) {
            this.borderColor = borderColor;
            this.borderPaint.setColor(this.borderColor);
            this.invalidate();
        }
    }


    public void setBorderWidth(int borderWidth) {
        // Width feeds both radii, the inset and the matrix offset, so a full rebuild is needed.
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            this.updateShader();
        }
    }

    public void setFlagText(String text) {
        flagText = text;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.sourceBitmap = bm;
        this.updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.sourceBitmap = this.drawableToBitmap(drawable);
        this.updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The superclass resolves the resource first; the resulting drawable is then read back and
        // converted.
        this.sourceBitmap = this.drawableToBitmap(this.getDrawable());
        this.updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.sourceBitmap = this.drawableToBitmap(this.getDrawable());
        this.updateShader();
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // CENTER_CROP passes but is not forwarded; initView has already applied it.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", new Object[]{scaleType}));
        }
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
        invalidate();
    }


}
