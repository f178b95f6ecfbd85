package com.rallerio.view.Activity.remind.callback;

import com.rallerio.bean.remind.BaseRemindBean;

/**
 * Receives the result of deleting a remind together with the list position sent with the request.
 */
public interface RemindSelectCallback {

    void onRemindDeleted(BaseRemindBean remindBean, int position);

}
