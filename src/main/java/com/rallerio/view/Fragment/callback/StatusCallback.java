/*
 * Reports the sign-up steps to a view: verification code sent, code checked, and account created.
 * It also inherits the OccupiedMobileCallback notifications.
 */
package com.rallerio.view.Fragment.callback;

import com.rallerio.bean.AccountCreate;
import com.rallerio.bean.Status;
import com.rallerio.view.Activity.impl.OccupiedMobileCallback;

public interface StatusCallback extends OccupiedMobileCallback {
    void onVerifyCodeSent(Status status);

    void onVerifyCodeChecked(Status status);

    void onAccountCreated(AccountCreate bean);
}
