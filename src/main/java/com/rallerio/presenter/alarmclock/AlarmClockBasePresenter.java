/*
 * Deletes an alarm clock through the model by id, carrying a list position alongside, and reports
 * the AlarmClockBase it is shown, with that position, to the view's onAlarmClockDeleted.
 */
package com.rallerio.presenter.alarmclock;

import com.rallerio.bean.alarmclock.AlarmClockBase;
import com.rallerio.model.alarmclock.AlarmClockDeleteModel;
import com.rallerio.view.Activity.alarmclock.listener.OnAlarmClockPositionListener;

public class AlarmClockBasePresenter {

    /**
     * Each presenter creates its own model, so no model is shared between presenters.
     */
    private AlarmClockDeleteModel model;
    private OnAlarmClockPositionListener view;

    public AlarmClockBasePresenter(OnAlarmClockPositionListener view) {
        model = new AlarmClockDeleteModel(this);
        this.view = view;
    }

    /**
     * position is passed to the view unchanged.
     */
    public void showAlarmClock(AlarmClockBase b, int position) {
        view.onAlarmClockDeleted(b, position);
    }

    public void onError(Throwable e) {
    }

    /**
     * Forwards to deleteAlarmClock with the same position.
     */
    public void deleteAlarmClock(String clockId, int position) {
        model.deleteAlarmClock(clockId, position);
    }
}
