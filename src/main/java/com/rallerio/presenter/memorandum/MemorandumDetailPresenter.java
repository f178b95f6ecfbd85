package com.rallerio.presenter.memorandum;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.memorandum.MemorandumBase;
import com.rallerio.model.memorandum.MemorandumUpdater;
import com.rallerio.view.Activity.memorandum.callback.MemoCallback;

public class MemorandumDetailPresenter {
    private MemorandumUpdater model;
    private MemoCallback view;

    /**
     * Creates a MemorandumUpdater with this presenter; the updated memo returns via showDetail to
     * onMemoResult.
     */
    public MemorandumDetailPresenter(MemoCallback view) {
        this.view = view;
        this.model = new MemorandumUpdater(this);
    }


    /**
     * data and content go to updateMemo unchanged.
     */
    public void requestDetail(ProfileInfo info,  String data, String content) {
        model.updateMemo(info,data,content);
    }

    public void showDetail(MemorandumBase detail) {
        view.onMemoResult(detail);
    }

    public void onError(Throwable error){

    }
}
