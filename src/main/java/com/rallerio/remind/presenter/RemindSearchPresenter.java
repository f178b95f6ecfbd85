/*
 * Searches reminders for a profile through RemindSearchRequest and passes the RemindSearchBean to
 * the view's onRemindSearched callback.
 */
package com.rallerio.remind.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.remind.RemindSearchBean;
import com.rallerio.model.remind.RemindSearchRequest;
import com.rallerio.view.Activity.remind.callback.RemindSearchCallback;

public class RemindSearchPresenter {
    private RemindSearchCallback view;
    /**
     * Initialised before the constructor body runs, so view is still null while
     * RemindSearchRequest is being constructed.
     */
    private RemindSearchRequest model = new RemindSearchRequest(this);
    public RemindSearchPresenter(RemindSearchCallback view) {
        this.view=view;
    }
    public void searchReminds(ProfileInfo info){
        model.searchRemind(info);
    }
    public void showSearchResult(RemindSearchBean remindSearchBean){
        view.onRemindSearched(remindSearchBean);
    }
    public void onError(Throwable error){
    }
}
