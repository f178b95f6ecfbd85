/*
 * Converts dp to pixels with the display density, e.g. 16 dp at density 2.0 gives 32 px.
 */
package com.rallerio.setting.util;

import android.content.Context;

public class DensityUtil2 {

    /** dp 转 px */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
