/*
 * Decides whether a latent send is due, based on the time since the timestamp from k.f().
 * Configuration sets the window l in hours and the value m. When a() finds a send due, it records
 * a delay n, the elapsed time o and a flag p, all under lock q. b(), d() and e() read these
 * values, and c() clears the flag so a() can fire again.
 */
package com.umeng.commonsdk.statistics.d;

import android.content.Context;

import com.umeng.commonsdk.statistics.a.h;
import com.umeng.commonsdk.statistics.c.g;
import com.umeng.commonsdk.statistics.d_2;

public class c implements g {
    private static c s = null;
    private final int a_4 = 360;
    private final int b_3 = 36;
    private final int c = 1;
    private final int d = 1800;
    private final long e = 3600000;
    private final long f = 1296000000;
    private final long g = 129600000;
    private final int h_3 = 1800000;
    private final int i = 10;
    private long l = 1296000000;
    private int m = 10;
    private long n = 0;
    private long o = 0;
    private Context r = null;
    private com.umeng.commonsdk.statistics.c.b k = null;
    private h j = null;
    private boolean p = false;
    private Object q = new Object();

    public static synchronized c a(Context context, com.umeng.commonsdk.statistics.c.b state) {
        c instance;
        synchronized (c.class) {
            if (s == null) {
                s = new c(context, state);
                s.a(com.umeng.commonsdk.statistics.b.b.a(context).b());
            }
            instance = s;
        }
        return instance;
    }

    private c(Context context, com.umeng.commonsdk.statistics.c.b state) {
        this.r = context;
        this.j = h.a(this.r);
        this.k = state;
    }

    @Override
    public void a(com.umeng.commonsdk.statistics.b.b.a config) {
        // Values of 36 hours or less are replaced by 360. For example, "48" gives 48 × 3600000 =
        // 172800000 ms, while "20" gives 1296000000 ms.
        String latentHours = config.a("latent_hours", String.valueOf(360));
        int i = Integer.valueOf(latentHours).intValue();
        if (i <= 36) {
            i = 360;
        }
        // The cast to long comes before the multiply, so large hour counts do not overflow int.
        this.l = ((long) i) * 3600000;
        String latent = config.a("latent", "0");
        i = Integer.valueOf(latent).intValue();
        // A latent value outside 1..1800 falls back to d_2.c when that lies in 1..1800000, and to
        // 10 otherwise.
        if (i < 1 || i > 1800) {
            i = 0;
        }
        if (i == 0) {
            if (d_2.c <= 0 || d_2.c > 1800000) {
                this.m = 10;
            } else {
                this.m = d_2.c;
            }
        } else if (i != 0) {
            this.m = i;
        }
    }

    public boolean a() {
        // If either check is true, a() never sets the flag.
        if (this.j.a() || this.k.a()) {
            return false;
        }
        // Once flagged, a() keeps returning false until c() clears p.
        synchronized (this.q) {
            if (this.p) {
                return false;
            }
        }
        long f = this.k.f();
        long currentTimeMillis = System.currentTimeMillis() - f;
        // Past the window, n comes from m and the seed. For example, 400 hours elapsed with the
        // default 360-hour window sets n and the flag.
        if (currentTimeMillis > this.l) {
            String seed = com.umeng.commonsdk.statistics.b.a.a(this.r);
            synchronized (this.q) {
                this.n = com.umeng.commonsdk.statistics.a.a.a(this.m, seed);
                this.o = currentTimeMillis;
                this.p = true;
            }
            return true;
        } else if (currentTimeMillis <= 129600000) {
            return false;
        } else {
            // Elapsed time is long but within the latent window: flag without delay
            synchronized (this.q) {
                this.n = 0;
                this.o = currentTimeMillis;
                this.p = true;
            }
            return true;
        }
    }

    public boolean b() {
        boolean z;
        synchronized (this.q) {
            z = this.p;
        }
        return z;
    }

    public void c() {
        synchronized (this.q) {
            this.p = false;
        }
    }

    public long d() {
        long j;
        synchronized (this.q) {
            j = this.n;
        }
        return j;
    }

    public long e() {
        long j;
        synchronized (this.q) {
            j = this.o;
        }
        return j;
    }
}
