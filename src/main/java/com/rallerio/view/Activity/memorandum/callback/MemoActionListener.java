package com.rallerio.view.Activity.memorandum.callback;

import com.rallerio.bean.memorandum.MemorandumBase;

/**
 * Receives a memo together with an integer result id.
 */
public interface MemoActionListener {
    void onMemoAction(MemorandumBase memorandumBase,int resultId);
}
