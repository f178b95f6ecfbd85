/*
 * Keeps one shared defcon level between 0 and 3 and turns it into a delay in milliseconds. The
 * level is read from a context lookup when the single instance is first created, and each later
 * configuration passed to a(config) can replace it.
 */
package com.umeng.commonsdk.statistics.d;

import android.content.Context;

import com.umeng.commonsdk.statistics.c.g;

public class b implements g {
    private static b b = null;
    private int a_4 = 0;

    public static synchronized b a(Context context) {
        int intValue;
        b instance;
        synchronized (b.class) {
            if (b == null) {
                b = new b();
                // A non-numeric value makes Integer.valueOf throw. An out-of-range number is
                // ignored and leaves level 0.
                intValue = Integer.valueOf(com.umeng.commonsdk.framework.a.a(context, "defcon", "0")).intValue();
                b.a(intValue);
            }
            instance = b;
        }
        return instance;
    }

    private b() {
    }

    /** Accepts only defcon levels 0 to 3. */
    public void a(int i) {
        if (i >= 0 && i <= 3) {
            this.a_4 = i;
        }
    }

    /** Latent window in milliseconds for the current defcon level. */
    public long a() {
        // Level 1 gives 4 hours, 2 gives 8 hours and 3 gives 24 hours. Level 0, or any other
        // value, gives no delay.
        switch (this.a_4) {
            case 0:
                return 0;
            case 1:
                return 14400000;
            case 2:
                return 28800000;
            case 3:
                return 86400000;
            default:
                return 0;
        }
    }

    @Override
    public void a(com.umeng.commonsdk.statistics.b.b.a config) {
        // Values outside 0..3 keep the current level.
        a(Integer.valueOf(config.a("defcon", String.valueOf(0))).intValue());
    }

    public boolean b() {
        return this.a_4 != 0;
    }
}
