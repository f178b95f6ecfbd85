package com.rallerio.setting.util;

import android.view.View;

/**
 * 底部弹窗的进出动画：进入时从底部滑入，退出时滑到底部后回调关闭
 */
public class TouchDismissUtil {
    private static final long DURATION = 300;

    /** 从屏幕底部滑入 */
    public static void slideIn(View view) {
        // Starting a full screen height down puts the view off-screen below before it slides up to
        // its laid-out position.
        view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels);
        view.animate().translationY(0).setDuration(DURATION);
    }

    /** 滑出到底部，动画结束后回调 */
    public static void slideOutThen(View view, final OutsideTouchListener listener) {
        // Sliding by the view's own height is just enough to move it out of its spot; the listener
        // fires only when the animation ends normally, not when it is cancelled.
        view.animate().translationY(view.getHeight()).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                listener.onSlidOut();
            }
        });
    }

    public interface OutsideTouchListener {
        void onSlidOut();
    }
}
