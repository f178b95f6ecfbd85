/*
 * A YViewPager whose paging gestures can be switched off at runtime; while disabled, both touch
 * hooks return false instead of delegating to the pager.
 */
package com.rallerio.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.youngkaaa.yviewpager.YViewPager;

/**
 * 可通过 setScanScroll 控制是否允许滑动的 ViewPager
 */
public class CusTomViewPager extends YViewPager {

    /**
     * Starts true, so the pager pages normally until setScanScroll(false) is called.
     */
    private boolean scanScrollEnabled = true;

    public CusTomViewPager(Context context) {
        super(context);

    }

    public CusTomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scanScrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Not intercepting leaves the whole gesture to the child views.
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scanScrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }


    public void setScanScroll(boolean enable) {
        this.scanScrollEnabled = enable;
    }
}
