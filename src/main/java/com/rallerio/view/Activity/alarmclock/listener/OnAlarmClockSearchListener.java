/*
 * Callback with one method that receives an AlarmClockSearch result.
 */
package com.rallerio.view.Activity.alarmclock.listener;

import com.rallerio.bean.alarmclock.AlarmClockSearch;

/**
 * 功能描述: 闹钟列表查询监听
 */
public interface OnAlarmClockSearchListener {

    void onAlarmClockSearch(AlarmClockSearch search);

}
