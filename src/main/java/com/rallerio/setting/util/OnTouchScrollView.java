/*
 * Hides the soft keyboard when a touch on this scroll view ends without much vertical travel. The
 * press position is stored, and on release a movement of 200 pixels or less counts as a tap, so
 * the input method is hidden for the window of the focused view. Events other than the press are
 * then passed on to ScrollView.
 */
package com.rallerio.setting.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

public class OnTouchScrollView extends ScrollView {
    private float downY = 0;
    private float upY = 0;
    private Boolean isScrolled = false;

    public OnTouchScrollView(Context context) {
        super(context);
    }

    public OnTouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnTouchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Boolean isMovedFar() {
        // The test is strict: a 200px move still counts as a tap, and 201px counts as a scroll.
        return Math.abs(upY - downY) > 200 ? true : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downY = ev.getY();
                // Returning true claims the gesture so that the release arrives later, but the
                // press itself is not forwarded to ScrollView.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upY = ev.getY();
                isScrolled = isMovedFar();
                if (!isScrolled) {
                    // The context must be an Activity, or this cast throws.
                    Activity activity = (Activity) getContext();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // check if a view has focus:
                    View view = activity.getCurrentFocus();
                    if (view != null) {
                        if (view.getWindowToken() != null) {
                            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(ev);
    }
}
