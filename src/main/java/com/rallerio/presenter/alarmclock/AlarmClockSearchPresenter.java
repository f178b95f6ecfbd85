/*
 * Looks up alarm clocks for a profile through the model and passes the AlarmClockSearch it is
 * shown to the view's onAlarmClockSearch.
 */
package com.rallerio.presenter.alarmclock;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.alarmclock.AlarmClockSearch;
import com.rallerio.model.alarmclock.AlarmClockSearchModel;
import com.rallerio.view.Activity.alarmclock.listener.OnAlarmClockSearchListener;

public class AlarmClockSearchPresenter {

    private AlarmClockSearchModel model;
    private OnAlarmClockSearchListener view;

    public AlarmClockSearchPresenter(OnAlarmClockSearchListener view) {
        model = new AlarmClockSearchModel(this);
        this.view = view;
    }

    public void showSearch(AlarmClockSearch s) {
        view.onAlarmClockSearch(s);
    }

    public void onError(Throwable e) {
    }

    public void searchAlarmClocks(ProfileInfo profileInfo) {
        // Only the ProfileInfo is passed; no filter or paging value is added here.
        model.searchAlarmClocks(profileInfo);
    }
}
