// Stand-in for youth Banner library: loads one page's image; the real library can't be had here.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, View view);
}
