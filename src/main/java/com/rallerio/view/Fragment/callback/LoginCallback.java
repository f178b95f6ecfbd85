/*
 * Gathers the login results into one listener: the profile, plain text messages, a token paired
 * with its user id, and the created-account bean holding the user id. By extending
 * OccupiedMobileCallback and ProfileInfoCallback, a single implementer also receives those
 * interfaces' notifications.
 */
package com.rallerio.view.Fragment.callback;

import com.rallerio.bean.AccountCreate;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.TokenInfo;
import com.rallerio.view.Activity.impl.OccupiedMobileCallback;
import com.rallerio.view.Activity.impl.ProfileInfoCallback;

public interface LoginCallback extends OccupiedMobileCallback, ProfileInfoCallback {
    void onProfileLoaded(ProfileInfo profile);

    void onMessage(String message);

    void onTokenReceived(String userId, TokenInfo tokenInfo);

    void onUserIdFetched(AccountCreate bean);
}
