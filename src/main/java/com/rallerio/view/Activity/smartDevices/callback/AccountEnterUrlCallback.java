/*
 * Single-method callback that hands an AccountEnterUrl result to its implementer.
 */
package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.AccountEnterUrl;

public interface AccountEnterUrlCallback {
    void onAccountEnterUrl(AccountEnterUrl accountEnterUrl);
}
