package com.rallerio.presenter.alarmclock;

import com.rallerio.bean.alarmclock.AlarmClockBase;
import com.rallerio.model.alarmclock.AlarmClockDeleteModel;
import com.rallerio.view.Activity.alarmclock.listener.OnAlarmClockPositionListener;

public class AlarmClockBasePresenter {

    private AlarmClockDeleteModel model;
    private OnAlarmClockPositionListener view;

    /**
     * The model receives this presenter before view is assigned; no callback may come earlier.
     */
    public AlarmClockBasePresenter(OnAlarmClockPositionListener view) {
        model = new AlarmClockDeleteModel(this);
        this.view = view;
    }

    /**
     * pos is passed to the view unchanged.
     */
    public void showAlarmClock(AlarmClockBase b, int pos) {
        view.onItemAction(b, pos);
    }

    public void onError(Throwable e) {
    }

    /**
     * Whatever the name says, this forwards to deleteAlarmClock with the same position.
     */
    public void saveAlarmClock(String username, int pos) {
        model.deleteAlarmClock(username, pos);
    }
}
