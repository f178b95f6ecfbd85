/*
 * Callback with one method that receives an AlarmClockBase result.
 */
package com.rallerio.view.Activity.alarmclock.listener;

import com.rallerio.bean.alarmclock.AlarmClockBase;

public interface OnAlarmClockBaseListener {

    void onAlarmClockBase(AlarmClockBase base);

}
