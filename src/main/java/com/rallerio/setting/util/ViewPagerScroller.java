/*
 * Swaps a ViewPager's private mScroller for this Scroller by reflection, so page scrolls run for
 * the fixed 500 ms in duration. Both startScroll overloads ignore any duration passed in.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {

    private int duration = 500;  //控制pager滚动的时间

    public ViewPagerScroller(Context context) {
        super(context);
    }

    /**
     * 附加视图
     *
     * @param viewpager
     */
    public void attachTo(ViewPager viewpager) {
        try {
            //取到字段
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            //设置
            field.set(viewpager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration parameter shadows the field, and this.duration is used instead, so even
        // explicit durations become 500 ms.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
