package com.rallerio.view.Activity.memorandum.callback;

import com.rallerio.bean.memorandum.MemorandumBase;

/**
 * Receives the result of deleting a memo together with the list position sent with the request.
 */
public interface MemoActionListener {
    void onMemoDeleted(MemorandumBase memorandumBase,int position);
}
