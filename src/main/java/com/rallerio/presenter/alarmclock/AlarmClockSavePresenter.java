package com.rallerio.presenter.alarmclock;

import com.rallerio.bean.alarmclock.AlarmClockBase;
import com.rallerio.model.alarmclock.AlarmClockEditModel;
import com.rallerio.view.Activity.alarmclock.listener.OnAlarmClockBaseListener;

import java.util.List;

public class AlarmClockSavePresenter {
    private AlarmClockEditModel model;
    private OnAlarmClockBaseListener view;

    /**
     * The model is built with this presenter before view is set, so callbacks must wait for
     * construction.
     */
    public AlarmClockSavePresenter(OnAlarmClockBaseListener view) {
        model = new AlarmClockEditModel(this);
        this.view = view;
    }

    public void showAlarmClock(AlarmClockBase b) {
        view.onAlarmClockBase(b);
    }

    public void onError(Throwable e) {
    }

    /**
     * All eight values go to editAlarmClock in this exact order; their positions must match that
     * method.
     */
    public void saveAlarmClockFields(String trim, String trim1, String s, List<Integer> vibrate, String ringStore, String musicStore, String data, String ok) {
        model.editAlarmClock(trim, trim1, s, vibrate, ringStore, musicStore, data, ok);
    }
}
