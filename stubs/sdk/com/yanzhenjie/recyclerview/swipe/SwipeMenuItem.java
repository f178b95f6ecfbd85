// Stand-in for yanzhenjie SwipeRecyclerView: one swipe menu button; the real library (as called) can't be had here.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SwipeMenuItem {
    private final Context context;
    private int backgroundColor;
    private int image;
    private int textColor;
    private int textSize;
    private int width = -2;
    private int height = -2;
    private int weight;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        image = resId;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setTextSize(int size) {
        textSize = size;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public SwipeMenuItem setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    int getWidth() {
        return width;
    }

    /**
     * Builds only an image view; text colour and size are kept but never used, and no title is
     * drawn, unlike the real library, whose menu items can show text.
     */
    ImageView createView() {
        ImageView view = new ImageView(context);
        view.setBackgroundColor(backgroundColor);
        view.setScaleType(ImageView.ScaleType.CENTER);
        if (image != 0) {
            view.setImageResource(image);
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
        return view;
    }
}
