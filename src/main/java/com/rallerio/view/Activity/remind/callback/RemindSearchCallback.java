/*
 * Delivers the result of a remind search to its receiver as one bean.
 */
package com.rallerio.view.Activity.remind.callback;

import com.rallerio.bean.remind.RemindSearchBean;

public interface RemindSearchCallback {
    void onRemindSearched(RemindSearchBean remindSearchBean);
}
