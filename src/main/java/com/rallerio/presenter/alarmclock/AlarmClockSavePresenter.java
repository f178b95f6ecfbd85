/*
 * Sends an alarm clock's edited fields (user, device, clock id, repeat days, date, interval, time
 * and status) to the model, and forwards the AlarmClockBase it is shown to the view.
 */
package com.rallerio.presenter.alarmclock;

import com.rallerio.bean.alarmclock.AlarmClockBase;
import com.rallerio.model.alarmclock.AlarmClockEditModel;
import com.rallerio.view.Activity.alarmclock.listener.OnAlarmClockBaseListener;

import java.util.List;

public class AlarmClockSavePresenter {
    private AlarmClockEditModel model;
    private OnAlarmClockBaseListener view;

    public AlarmClockSavePresenter(OnAlarmClockBaseListener view) {
        model = new AlarmClockEditModel(this);
        this.view = view;
    }

    public void showAlarmClock(AlarmClockBase b) {
        view.onAlarmClockBase(b);
    }

    public void onError(Throwable e) {
    }

    public void editAlarmClock(String userId, String deviceId, String clockId, List<Integer> cycleDates, String date, String interval, String time, String status) {
        // All eight arguments pass through unchanged and in the same order.
        model.editAlarmClock(userId, deviceId, clockId, cycleDates, date, interval, time, status);
    }
}
