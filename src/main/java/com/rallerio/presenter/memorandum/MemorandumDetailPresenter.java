/*
 * Updates a memo's text. requestUpdate passes the profile, memo id and new content to
 * MemorandumUpdater.updateMemo, and the MemorandumBase given to showDetail reaches the
 * MemoCallback's onMemoResult.
 */
package com.rallerio.presenter.memorandum;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.memorandum.MemorandumBase;
import com.rallerio.model.memorandum.MemorandumUpdater;
import com.rallerio.view.Activity.memorandum.callback.MemoCallback;

public class MemorandumDetailPresenter {
    private MemorandumUpdater model;
    private MemoCallback view;

    public MemorandumDetailPresenter(MemoCallback view) {
        this.view = view;
        // The updater is built with this presenter so that it can report back through showDetail.
        this.model = new MemorandumUpdater(this);
    }


    /**
     * memoId and content go to updateMemo unchanged.
     */
    public void requestUpdate(ProfileInfo info,  String memoId, String content) {
        model.updateMemo(info,memoId,content);
    }

    public void showDetail(MemorandumBase detail) {
        // The result object goes to the view untouched; no null check is made.
        view.onMemoResult(detail);
    }

    public void onError(Throwable error){

    }
}
