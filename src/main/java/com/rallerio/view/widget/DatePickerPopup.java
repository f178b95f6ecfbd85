/*
 * Full-screen popup with three non-cyclic wheels for year, month and day, filled from DateUtil's
 * lists. The constructor builds the views, then wires the buttons, then loads the data and
 * preselects DateUtil's defaults. Each show call reloads every wheel with the given or default
 * values and centres the popup on the parent. The confirm button passes the strings under the
 * three wheels to OnDateSelectedListener and dismisses; cancel and releases outside the content
 * area dismiss without a callback.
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
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.setting.util.DateUtil;
import com.rallerio.setting.util.StringUtil;
import com.rallerio.view.widget.wheel.WheelAdapter;
import com.rallerio.view.widget.wheel.WheelView;

import java.util.ArrayList;

public class DatePickerPopup extends PopupWindow {

    private Context context;

    private View contentView;
    private TextView sureBtn;
    private TextView cancelBtn;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    /**
     * Backing lists for the wheels; the index each wheel reports is read back into these, so each
     * must stay in step with its wheel's adapter.
     */
    private ArrayList<String> years;
    private ArrayList<String> months;
    private ArrayList<String> days;

    private OnDateSelectedListener listener;

    public DatePickerPopup(Context context, OnDateSelectedListener listener) {

        this.context = context;
        this.listener = listener;

        // Order matters: initListeners uses the buttons found by initView, and loadData needs the
        // wheels.
        initView();
        initListeners();
        loadData();
    }

    private void initView() {
        contentView = LayoutInflater.from(this.context).inflate(R.layout.picker_data_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        sureBtn = (TextView) contentView.findViewById(R.id.sure_btn);
        cancelBtn = (TextView) contentView.findViewById(R.id.cancel_btn);

        yearWheel = (WheelView) contentView.findViewById(R.id.year_wv);
        monthWheel = (WheelView) contentView.findViewById(R.id.month_wv);
        dayWheel = (WheelView) contentView.findViewById(R.id.day_wv);

        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        dayWheel.setVisibleItems(7);

        contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Bounds are re-read on every event, so they follow the current layout; getTop and
                // the like are relative to win_content_rl's parent, while the event coordinates
                // are relative to contentView.
                int height = contentView.findViewById(R.id.win_content_rl).getTop();
                int left = contentView.findViewById(R.id.win_content_rl).getLeft();
                int bottom = contentView.findViewById(R.id.win_content_rl).getBottom();
                int right = contentView.findViewById(R.id.win_content_rl).getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release above or below the content, or left or right of it, dismisses; a
                    // corner release meets both tests and calls dismiss twice.
                    if (y < height || y > bottom) {
                        dismiss();
                    }
                    if (x < left || x > right) {
                        dismiss();
                    }
                }
                // Every event reaching contentView is consumed, including ACTION_DOWN, which is
                // what lets the later ACTION_UP arrive here.
                return true;
            }
        });

    }

    private void initListeners() {
        this.sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; without one the button only closes the popup.
                if (listener != null) {
                    // Reports the list strings at the wheels' current indices, not parsed numbers.
                    listener.onDateSelected(years.get(yearWheel.getCurrentItem()),
                            months.get(monthWheel.getCurrentItem()),
                            days.get(dayWheel.getCurrentItem()));
                }
                dismiss();
            }
        });

        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void loadData() {

        // These lists are fetched again by each init call below, which overwrites them.
        this.years = DateUtil.getYears();
        this.months = DateUtil.getMonths();
        this.days = DateUtil.getDays();

        initYearWheel(DateUtil.getDefaultYear());
        initMonthWheel(DateUtil.getDefaultMonth());
        initDayWheel(DateUtil.getDefaultDay());
    }

    private void initYearWheel(String defaultValue) {
        this.years = DateUtil.getYears();
        // With a null list the wheel keeps whatever adapter and selection it had.
        if (this.years != null) {
            WheelAdapter<String> adapter = new WheelAdapter<String>(years.toArray(new String[years.size()]), years.size());
            yearWheel.setAdapter(adapter);
            yearWheel.setCyclic(false);
            int selected = 0;
            if (!StringUtil.isEmpty(defaultValue)) {
                // The default is parsed and padded before lookup, so "3" and "03" both parse to 3
                // and find the same entry; a non-numeric value throws NumberFormatException, and a
                // value absent from the list falls back to index 0.
                selected = this.years.indexOf(StringUtil.padTwoDigits(Integer.parseInt(defaultValue)));
                if (selected == -1) {
                    selected = 0;
                }
            }
            yearWheel.setCurrentItem(selected);
        }
    }

    private void initMonthWheel(String defaultValue) {
        this.months = DateUtil.getMonths();
        if (this.months != null) {
            WheelAdapter<String> adapter = new WheelAdapter<String>(months.toArray(new String[months.size()]), months.size());
            monthWheel.setAdapter(adapter);
            monthWheel.setCyclic(false);
            int selected = 0;
            if (!StringUtil.isEmpty(defaultValue)) {
                selected = this.months.indexOf(StringUtil.padTwoDigits(Integer.parseInt(defaultValue)));
                if (selected == -1) {
                    selected = 0;
                }
            }
            monthWheel.setCurrentItem(selected);
        }
    }

    private void initDayWheel(String defaultValue) {
        this.days = DateUtil.getDays();
        if (this.days != null) {
            WheelAdapter<String> adapter = new WheelAdapter<String>(days.toArray(new String[days.size()]), days.size());
            dayWheel.setAdapter(adapter);
            dayWheel.setCyclic(false);
            int selected = 0;
            if (!StringUtil.isEmpty(defaultValue)) {
                selected = this.days.indexOf(StringUtil.padTwoDigits(Integer.parseInt(defaultValue)));
                if (selected == -1) {
                    selected = 0;
                }
            }
            dayWheel.setCurrentItem(selected);
        }
    }

    public void show(View parent, String yearValue, String monthValue, String dayValue) {
        // An empty argument is replaced by DateUtil's default before the wheel is rebuilt, so each
        // show starts from a fresh adapter and selection.
        initYearWheel(StringUtil.isEmpty(yearValue) ? DateUtil.getDefaultYear() : yearValue);
        initMonthWheel(StringUtil.isEmpty(monthValue) ? DateUtil.getDefaultMonth() : monthValue);
        initDayWheel(StringUtil.isEmpty(dayValue) ? DateUtil.getDefaultDay() : dayValue);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public interface OnDateSelectedListener {
        /**
         * Receives the selected entries exactly as stored in the year, month and day lists.
         */
        void onDateSelected(String years, String months, String days);
    }
}
