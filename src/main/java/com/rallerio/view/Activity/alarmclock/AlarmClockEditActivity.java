/*
 * Edits one alarm's time and repeat days and sends the change to the server. initData turns the
 * alarm's 12-hour time and morning/afternoon label into a 24-hour hour plus a minute. Each later
 * change, from the time picker or from the repeat screen's result, updates those fields and
 * redraws through showClock. Saving rebuilds the 12-hour text and label from the same fields, and
 * the presenter's reply arrives in onAlarmClockBase.
 */
package com.rallerio.view.Activity.alarmclock;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.alarmclock.AlarmClockBase;
import com.rallerio.bean.alarmclock.AlarmClockSearch;
import com.rallerio.presenter.alarmclock.AlarmClockSavePresenter;
import com.rallerio.setting.util.RepeatUtils;
import com.rallerio.setting.util.UserSession;
import com.rallerio.view.Activity.alarmclock.listener.OnAlarmClockBaseListener;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.widget.TimePickerPopup2;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 编辑一个闹钟的时间和重复日期。extra "searchResult" 为要编辑的闹钟，保存成功（"200"）后关闭
 */
public class AlarmClockEditActivity extends MicroBaseActivity implements View.OnClickListener, OnAlarmClockBaseListener {

    private TextView timeText, repeatText;
    /**
     * Kept for its id and status, which are sent back unchanged on save.
     */
    private AlarmClockSearch.SearchResult clock;
    /**
     * Starts as a copy of the alarm's repeat days; an empty list means the alarm rings only once.
     */
    private ArrayList<Integer> cycleDates;
    private int hour, minute;
    private AlarmClockSavePresenter savePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_clock_edit;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText("编辑闹钟");
        timeText = findViewById(R.id.tv_clock_time);
        repeatText = findViewById(R.id.tv_clock_repeat);
        savePresenter = new AlarmClockSavePresenter(this);
    }

    @Override
    protected void initData() {
        clock = (AlarmClockSearch.SearchResult) getIntent().getSerializableExtra("searchResult");
        // clock_time 为 12 小时制，如 "3:05"；12 点按 0 计，"下午" 时再加 12
        String[] time = clock.getClock_time().split(":");
        // For example, "12:30" with "上午" gives 0, "12:30" with "下午" gives 12, and "3:05" with "下午"
        // gives 15.
        hour = Integer.parseInt(time[0]) % 12 + ("下午".equals(clock.getClock_interval()) ? 12 : 0);
        // clock_time must contain a colon, because the minute is read from the second part.
        minute = Integer.parseInt(time[1]);
        cycleDates = clock.getClock_cycle_date() != null
                ? new ArrayList<>(clock.getClock_cycle_date()) : new ArrayList<Integer>();
        showClock();
    }

    @Override
    protected void initListener() {
        timeText.setOnClickListener(this);
        repeatText.setOnClickListener(this);
        findViewById(R.id.title_right_tv).setOnClickListener(this);
    }

    private void showClock() {
        timeText.setText(interval() + " " + clockTime());
        repeatText.setText(cycleDates.size() == 0 ? "只响一次" : RepeatUtils.describeRepeat(cycleDates));
    }

    private String clockTime() {
        // Converts back to 12-hour text: hour 15 with minute 5 gives "3:05", hour 12 stays
        // "12:05", and hour 0 gives "0:05".
        return String.format("%d:%02d", hour > 12 ? hour - 12 : hour, minute);
    }

    private String interval() {
        // Hours 0 to 11 give "上午" and 12 to 23 give "下午", so 12:05 shows as "下午 12:05".
        return hour < 12 ? "上午" : "下午";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clock_time:
                new TimePickerPopup2(this, new TimePickerPopup2.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String h, String min, int extra) {
                        hour = Integer.parseInt(h);
                        minute = Integer.parseInt(min);
                        showClock();
                    }
                }).show(v, hour + "", minute + "", 0);
                break;
            case R.id.tv_clock_repeat:
                Intent intent = new Intent(this, AlarmClockRepeatActivity.class);
                // The repeat screen receives the current days under "clock_cycle_date", and its
                // returned list is read from "data" in onActivityResult.
                intent.putIntegerArrayListExtra("clock_cycle_date", cycleDates);
                startActivityForResult(intent, 0);
                break;
            case R.id.title_right_tv:
                // 响铃时间取下一次到达该时刻的毫秒时间戳
                Calendar ring = Calendar.getInstance();
                ring.set(Calendar.HOUR_OF_DAY, hour);
                ring.set(Calendar.MINUTE, minute);
                ring.set(Calendar.SECOND, 0);
                ring.set(Calendar.MILLISECOND, 0);
                // For example, at 14:00 an alarm for 09:30 moves to 09:30 tomorrow while one for
                // 15:00 stays today; a time equal to now also moves to tomorrow.
                if (ring.getTimeInMillis() <= System.currentTimeMillis()) {
                    ring.add(Calendar.DAY_OF_MONTH, 1);
                }
                // The ring time is sent as a string of epoch milliseconds, next to the "上午"/"下午"
                // label and the 12-hour text made from the same fields.
                savePresenter.editAlarmClock(MainApplication.getInstance().getProfile().getContent().getUser_id(),
                        UserSession.getInstance().getDeviceId(), clock.getClock_id(), cycleDates,
                        String.valueOf(ring.getTimeInMillis()), interval(),
                        clockTime(), clock.getClock_status());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // The whole list is replaced by the one the repeat screen returned.
            cycleDates = data.getIntegerArrayListExtra("data");
            showClock();
        }
    }

    @Override
    public void onAlarmClockBase(AlarmClockBase base) {
        // Only the status text "200" counts as saved; any other status keeps the screen open with
        // a toast, so the user can save again.
        if ("200".equals(base.getStatus())) {
            finish();
        } else {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
