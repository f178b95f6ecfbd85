/*
 * Updates one alarm clock's status for a profile through the model, and forwards the
 * AlarmClockUpdate it is shown to the view's onAlarmClockUpdate.
 */
package com.rallerio.presenter.alarmclock;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.alarmclock.AlarmClockUpdate;
import com.rallerio.model.alarmclock.AlarmClockUpdateModel;
import com.rallerio.view.Activity.alarmclock.listener.OnAlarmClockUpdateListener;

public class AlarmClockUpdatePresenter {
    private AlarmClockUpdateModel model;
    private OnAlarmClockUpdateListener view;

    public AlarmClockUpdatePresenter(OnAlarmClockUpdateListener view) {
        // Each presenter builds its own model bound to itself; the view reference is set only
        // after that.
        model = new AlarmClockUpdateModel(this);
        this.view = view;
    }

    public void showUpdate(AlarmClockUpdate update) {
        view.onAlarmClockUpdate(update);
    }

    public void onError(Throwable e) {
    }

    /**
     * profileInfo, clockId and status reach the model unchanged, in this order.
     */
    public void updateAlarmClock(ProfileInfo profileInfo,String clockId, String status) {
        model.updateAlarmClock(profileInfo, clockId, status);
    }
}
