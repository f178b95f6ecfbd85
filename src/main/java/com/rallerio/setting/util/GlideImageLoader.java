/*
 * Adapts Glide to the banner library's ImageLoader. displayImage casts the given view to
 * ImageView, so any other view type fails with ClassCastException. It then loads the path through
 * the application context, so the request is not tied to an activity.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    public void loadImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        Glide.with(context.getApplicationContext()).load(path).into(imageView);
    }

    @Override
    public void displayImage(Context context, Object path, View view) {
        loadImage(context, path, (ImageView) view);
    }

}
