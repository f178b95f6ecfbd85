/*
 * Encodes an Android Bitmap as lossless PNG bytes in memory, and can recycle the bitmap after
 * encoding.
 */
package com.rallerio.setting.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap相关工具类
 */
public class BitmapUtils {

    /**
     * bitmap 转换成byte
     *
     * @param bitmap
     * @param needRecycle
     * @return
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling runs only after compress has written the encoded data, so a caller that passes
        // true must not draw or reuse the bitmap afterwards.
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
