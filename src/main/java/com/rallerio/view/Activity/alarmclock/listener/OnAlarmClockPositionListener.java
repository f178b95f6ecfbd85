package com.rallerio.view.Activity.alarmclock.listener;

import com.rallerio.bean.alarmclock.AlarmClockBase;

/**
 * Reports an action on an alarm together with its list position.
 */
public interface OnAlarmClockPositionListener {
    void onItemAction(AlarmClockBase tag, int position);
}
