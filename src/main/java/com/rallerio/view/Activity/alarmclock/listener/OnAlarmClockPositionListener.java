package com.rallerio.view.Activity.alarmclock.listener;

import com.rallerio.bean.alarmclock.AlarmClockBase;

/**
 * Reports the result of deleting an alarm together with its list position.
 */
public interface OnAlarmClockPositionListener {
    void onAlarmClockDeleted(AlarmClockBase tag, int position);
}
