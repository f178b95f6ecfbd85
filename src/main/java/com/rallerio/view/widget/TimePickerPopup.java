/*
 * Full-screen popup with two non-cyclic wheels, minute and second, both filled from
 * DateUtil.getMinuteList. There is no confirm button: the listener receives the current pair
 * whenever either wheel finishes scrolling, and again when a release outside the content area
 * dismisses the popup. The constructor builds the views, attaches the scroll listeners, then loads
 * the data and selects "00" on both wheels. Each show call rebuilds both wheels from the given
 * values, or "00", and centres the popup.
 */
package com.rallerio.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rallerio.R;
import com.rallerio.setting.util.DateUtil;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.StringUtil;
import com.rallerio.view.widget.wheel.OnWheelScrollListener;
import com.rallerio.view.widget.wheel.WheelAdapter;
import com.rallerio.view.widget.wheel.WheelView;

import java.util.ArrayList;

public class TimePickerPopup extends PopupWindow {

    private Context context;

    private View contentView;
    private WheelView minuteWheel;
    private WheelView secondWheel;

    /**
     * Lists behind the wheels; indices from the wheels are read back into them, so each must match
     * its wheel's adapter.
     */
    private ArrayList<String> minutes;
    private ArrayList<String> seconds;

    private OnTimeSelectedListener listener;

    public TimePickerPopup(Context context, OnTimeSelectedListener listener) {

        this.context = context;
        this.listener = listener;

        // initListeners needs the wheels found by initView, and loadData fills the lists that the
        // callbacks read.
        initView();
        initListeners();
        loadData();
    }

    private void initView() {
        contentView = LayoutInflater.from(this.context).inflate(R.layout.sm_picker_time_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        minuteWheel = (WheelView) contentView.findViewById(R.id.minute_wv);
        secondWheel = (WheelView) contentView.findViewById(R.id.second_wv);

        // Outside taps are detected by hand against win_content_rl's bounds, relative to its
        // parent. Releasing outside reports the current pair before dismissing. A corner tap
        // outside both ranges reports and dismisses once. Every event is consumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Bounds are re-read on every event, so they follow layout changes.
                int height = contentView.findViewById(R.id.win_content_rl).getTop();
                int left = contentView.findViewById(R.id.win_content_rl).getLeft();
                int bottom = contentView.findViewById(R.id.win_content_rl).getBottom();
                int right = contentView.findViewById(R.id.win_content_rl).getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                // Only the release is tested, so a drag that starts inside and ends outside also
                // reports and dismisses.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom) {
                        if (listener != null) {
                            listener.onTimeSelected(minutes.get(minuteWheel.getCurrentItem()),
                                    seconds.get(secondWheel.getCurrentItem()));
                        }

                        dismiss();
                    } else if (x < left || x > right) {
                        if (listener != null) {
                            listener.onTimeSelected(minutes.get(minuteWheel.getCurrentItem()),
                                    seconds.get(secondWheel.getCurrentItem()));
                        }

                        dismiss();
                    }
                }
                // Returning true for ACTION_DOWN as well is what lets the matching ACTION_UP reach
                // this listener.
                return true;
            }
        });

    }

    private void initListeners() {

        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (listener != null) {
                    // Reports both wheels, not just the one that moved, so the listener always
                    // gets a full pair.
                    listener.onTimeSelected(minutes.get(minuteWheel.getCurrentItem()),
                            seconds.get(secondWheel.getCurrentItem()));
                }
            }
        });

        secondWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (listener != null) {
                    // Same full-pair report as the minute wheel.
                    listener.onTimeSelected(minutes.get(minuteWheel.getCurrentItem()),
                            seconds.get(secondWheel.getCurrentItem()));
                }
            }
        });

    }

    private void loadData() {

        // Both lists come from getMinuteList, so the second wheel offers the same entries as the
        // minute wheel.
        this.minutes = DateUtil.getMinuteList();
        this.seconds = DateUtil.getMinuteList();

        // The lists are fetched again inside each init call.
        initMinuteWheel("00");
        initSecondWheel("00");
    }

    private void initMinuteWheel(String defaultValue) {
        this.minutes = DateUtil.getMinuteList();
        LogUtil.log("" + this.minutes.size() + this.minutes.get(5));
        // With a null list the wheel keeps its previous adapter and selection.
        if (this.minutes != null) {
            WheelAdapter<String> adapter = new WheelAdapter<String>(minutes.toArray(new String[minutes.size()]), minutes.size());
            minuteWheel.setAdapter(adapter);
            minuteWheel.setCyclic(false);
            int selected = 0;
            if (!StringUtil.isEmpty(defaultValue)) {
                // The default is parsed and padded before lookup, so "5" and "05" both parse to 5
                // and select the same entry; non-numeric text throws NumberFormatException, and an
                // unlisted value falls back to index 0.
                selected = this.minutes.indexOf(StringUtil.padTwoDigits(Integer.parseInt(defaultValue)));
                if (selected == -1) {
                    selected = 0;
                }
            }

            LogUtil.log("selected=" + selected);

            minuteWheel.setCurrentItem(selected);
        }
    }

    private void initSecondWheel(String defaultValue) {
        this.seconds = DateUtil.getMinuteList();
        if (this.seconds != null) {
            WheelAdapter<String> adapter = new WheelAdapter<String>(seconds.toArray(new String[seconds.size()]), seconds.size());
            secondWheel.setAdapter(adapter);
            secondWheel.setCyclic(false);
            int selected = 0;
            if (!StringUtil.isEmpty(defaultValue)) {
                selected = this.seconds.indexOf(StringUtil.padTwoDigits(Integer.parseInt(defaultValue)));
                if (selected == -1) {
                    selected = 0;
                }
            }
            secondWheel.setCurrentItem(selected);
        }
    }

    public interface OnTimeSelectedListener {
        /**
         * Receives the two strings exactly as stored in the lists.
         */
        void onTimeSelected(String minutes, String seconds);
    }

    public void show(View parent, String minuteValue, String value) {
        // Empty values become "00", so both wheels are rebuilt and reselected on every show.
        minuteValue = StringUtil.isEmpty(minuteValue) ? "00" : minuteValue;
        value = StringUtil.isEmpty(value) ? "00" : value;
        initMinuteWheel(minuteValue);
        initSecondWheel(value);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
