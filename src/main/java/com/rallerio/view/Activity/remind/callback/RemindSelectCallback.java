package com.rallerio.view.Activity.remind.callback;

import com.rallerio.bean.remind.BaseRemindBean;

/**
 * Receives the chosen remind bean together with its remind id.
 */
public interface RemindSelectCallback {

    void onRemindSelected(BaseRemindBean remindBean, int remindId);

}
