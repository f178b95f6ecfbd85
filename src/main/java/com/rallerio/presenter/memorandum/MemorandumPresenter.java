package com.rallerio.presenter.memorandum;

import com.rallerio.bean.memorandum.MemorandumBase;
import com.rallerio.model.memorandum.MemorandumDeleter;
import com.rallerio.view.Activity.memorandum.callback.MemoActionListener;

public class MemorandumPresenter {
    private MemorandumDeleter model;
    private MemoActionListener view;

    public MemorandumPresenter(MemoActionListener view) {
        this.view = view;
        this.model = new MemorandumDeleter(this);
    }

    /**
     * position goes to the model and comes back with the result in showMemorandum, letting the
     * view match the entry.
     */
    public void requestDelete(String  memoId, int position) {
        model.deleteMemo(memoId,position);
    }

    public void showMemorandum(MemorandumBase del, int position) {
        view.onMemoDeleted(del,position);
    }

    public void onError(Throwable error){

    }
}
