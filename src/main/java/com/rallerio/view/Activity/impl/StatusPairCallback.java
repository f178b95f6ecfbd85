/*
 * Adds to OccupiedMobileCallback two Status methods: reset code sent and password reset.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.Status;

public interface StatusPairCallback extends OccupiedMobileCallback{
        void onResetCodeSent(Status status);

        void onPasswordReset(Status status);
}
