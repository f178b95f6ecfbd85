/*
 * Declares one callback that hands a loaded CustomList to its receiver.
 */
package com.rallerio.view.Activity.CustomAnswer.callback;

import com.rallerio.bean.CustomAnswer.CustomList;

public interface CustomListCallback {
    void onCustomList(CustomList customList);
}
