/*
 * Shows a full-screen popup with two non-cyclic wheels for hour and minute, and reports the
 * confirmed pair plus a caller-supplied int to an OnTimeSelectedListener. Both wheels take their
 * entries from DateUtil.getHourList and getMinuteList. The setup methods reload those lists into
 * hourList and minuteList and build each adapter from them, so the confirm button can turn wheel
 * positions back into strings. The constructor preselects the current hour and minute, and each
 * show call selects the requested time before displaying the popup centred on the parent.
 */
package com.rallerio.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.setting.util.DateUtil;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.StringUtil;
import com.rallerio.view.widget.wheel.WheelAdapter;
import com.rallerio.view.widget.wheel.WheelView;

import java.util.ArrayList;

public class TimePickerPopup2 extends PopupWindow {
    private Context context;
    private OnTimeSelectedListener listener;
    private View contentView;
    private TextView sureButton;
    private TextView cancelButton;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private ArrayList<String> hourList;
    private ArrayList<String> minuteList;
    /**
     * Opaque value passed from show to onTimeSelected unchanged; it stays 0 until show is first
     * called, and each show replaces it.
     */
    private int extra = 0;


    public TimePickerPopup2(Context context, OnTimeSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        // initView must run before bindListeners and initData, which use the buttons and wheels it
        // looks up.
        initView();
        bindListeners();
        initData();
    }


    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.picker_time_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sureButton = (TextView) contentView.findViewById(R.id.sure_btn);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel_btn);
        hourWheel = (WheelView) contentView.findViewById(R.id.hour_wv);
        minuteWheel = (WheelView) contentView.findViewById(R.id.minute_wv);

        hourWheel.setVisibleItems(7);
        minuteWheel.setVisibleItems(7);

        // Taps outside the visible panel land on the full-screen contentView. On ACTION_UP, any x
        // or y beyond the bounds of win_content_rl dismisses the popup, and returning true keeps
        // the rest of each gesture coming here.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /** 这里主要判断触点的位置在内容区域的内外 */
                int top = contentView.findViewById(R.id.win_content_rl).getTop();
                int left = contentView.findViewById(R.id.win_content_rl).getLeft();
                int bottom = contentView.findViewById(R.id.win_content_rl).getBottom();
                int right = contentView.findViewById(R.id.win_content_rl).getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    }

                    if (x < left || x > right) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * selected is parsed as an integer and reformatted with StringUtil.padTwoDigits before the
     * lookup, so '7' and '07' find the same entry. A value with no entry selects index 0, and a
     * non-numeric string makes Integer.parseInt throw NumberFormatException.
     */
    private void setupHourWheel(String selected) {
        int index = 0;
        hourList = DateUtil.getHourList();
        if (hourList != null) {
            hourWheel.setAdapter(new WheelAdapter<String>(hourList.toArray(new String[hourList.size()]), hourList.size()));
            hourWheel.setCyclic(false);
            if (!StringUtil.isEmpty(selected)) {
                index = hourList.indexOf(StringUtil.padTwoDigits(Integer.parseInt(selected)));
                if (index == -1) {
                    index = 0;
                }
            }
            hourWheel.setCurrentItem(index);
        }
    }

    /**
     * The minute position comes from selectedMinute but is looked up only when selectedHour is
     * non-empty; otherwise the wheel starts at index 0. The lookup parses and pads the value as
     * the hour wheel does, so '5' and '05' select the same entry.
     */
    private void setupMinuteWheel(String selectedHour, String selectedMinute) {
        int index = 0;
        minuteList = DateUtil.getMinuteList();
        LogUtil.log(minuteList.size() + minuteList.get(5));
        if (minuteList != null) {
            minuteWheel.setAdapter(new WheelAdapter<String>(minuteList.toArray(new String[minuteList.size()]), minuteList.size()));
            minuteWheel.setCyclic(false);
            if (!StringUtil.isEmpty(selectedHour)) {
                index = minuteList.indexOf(StringUtil.padTwoDigits(Integer.parseInt(selectedMinute)));
                if (index == -1) {
                    index = 0;
                }
            } else {
                index = 0;
            }
            LogUtil.log("selected=" + index);
            minuteWheel.setCurrentItem(index);
        }
    }

    private void bindListeners() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Wheel positions are indexes into the lists the adapters were built from, so
                    // they map back to the displayed hour and minute strings.
                    listener.onTimeSelected(
                            hourList.get(hourWheel.getCurrentItem()),
                            minuteList.get(minuteWheel.getCurrentItem()),
                            extra);
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        hourList = DateUtil.getHourList();
        minuteList = DateUtil.getMinuteList();
        LogUtil.log("hourlist" + hourList.size() + " " + minuteList.size());
        // The current hour and minute are turned into strings so they go through the same
        // parse-and-pad lookup as values from callers.
        setupHourWheel(DateUtil.getCurrentHour() + "");
        setupMinuteWheel(DateUtil.getCurrentHour() + "", DateUtil.getCurrentMinute() + "");
        LogUtil.log("hour" + DateUtil.getCurrentHour() + "minutes" + DateUtil.getCurrentMinute());
    }

    /**
     * An empty hour or minute defaults to the current time, and extra is stored before the popup
     * is shown so the next confirm passes it along.
     */
    public void show(View parent, String selectedHour, String selectedMinute, int extra) {
        if (StringUtil.isEmpty(selectedHour)) {
            selectedHour = DateUtil.getCurrentHour() + "";
        }
        setupHourWheel(selectedHour);

        this.extra = extra;
        if (StringUtil.isEmpty(selectedMinute)) {
            selectedMinute = DateUtil.getCurrentMinute() + "";
        }
        setupMinuteWheel(selectedHour, selectedMinute);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }


    public interface OnTimeSelectedListener {
        void onTimeSelected(String hour, String minute, int extra);
    }
}
