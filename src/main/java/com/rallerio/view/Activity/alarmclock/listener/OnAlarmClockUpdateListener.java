/*
 * Callback with one method that receives an AlarmClockUpdate result.
 */
package com.rallerio.view.Activity.alarmclock.listener;

import com.rallerio.bean.alarmclock.AlarmClockUpdate;

/**
 * 功能描述: 闹钟修改是否成功
 */
public interface OnAlarmClockUpdateListener {

    void onAlarmClockUpdate(AlarmClockUpdate update);

}
