/*
 * Helpers for building a share image: lay out a view that is not in a window, draw it into a
 * bitmap, stack two bitmaps and encode the result as Base64 JPEG text. Call layoutView before
 * viewToBitmap, because the bitmap's size comes from the view's laid-out width and height.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import com.rallerio.view.main.ScrollMainActivity;

import java.io.ByteArrayOutputStream;

/**
 * 分享截图用：测量未显示的视图、视图转图片、上下拼图、图片转 Base64。
 */
public class ViewUtil {

    public static int getStatusBarHeight(Context context) {
        return DisplayUtil.getStatusBarHeight(context);
    }

    /** 按屏幕宽度测量并布局一个不在窗口里的视图，高度不超过 height */
    public static void layoutView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static Bitmap viewToBitmap(View view) {
        // A view that has not been laid out reports zero width or height, and Bitmap.createBitmap
        // throws for a zero size, so layoutView must run first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** top 在上、bottom 在下，宽度取两者中大的 */
    public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom) {
        return ScrollMainActivity.mergeBitmaps(top, bottom, true);
    }

    /** JPEG 编码，供上传分享图 */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
