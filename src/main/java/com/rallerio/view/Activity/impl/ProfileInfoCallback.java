/*
 * Callback with one method that receives a ProfileInfo result.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.ProfileInfo;

public interface ProfileInfoCallback {

    void onResult(ProfileInfo profileInfo);
}
