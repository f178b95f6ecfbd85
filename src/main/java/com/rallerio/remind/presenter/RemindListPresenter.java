/*
 * Deletes a reminder by id through RemindDeleteRequest and passes the BaseRemindBean result,
 * together with the list position, to the view's onRemindDeleted callback.
 */
package com.rallerio.remind.presenter;

import com.rallerio.bean.remind.BaseRemindBean;
import com.rallerio.model.remind.RemindDeleteRequest;
import com.rallerio.view.Activity.remind.callback.RemindSelectCallback;

public class RemindListPresenter {
    private RemindDeleteRequest model = new RemindDeleteRequest(this);
    private RemindSelectCallback view;

    public RemindListPresenter(RemindSelectCallback view) {
        this.view = view;
    }
    public void showRemind(BaseRemindBean baseRemindBean,int position){
        view.onRemindDeleted(baseRemindBean,position);
    }
    public void deleteRemind(String remindId,int position){
        // position is not used here; it is only carried along with the delete request.
        model.deleteRemind(remindId,position);
    }
    public void onError(Throwable error){
    }
}
