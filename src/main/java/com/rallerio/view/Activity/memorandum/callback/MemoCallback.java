/*
 * Callback that hands a single memo result to its implementer.
 */
package com.rallerio.view.Activity.memorandum.callback;

import com.rallerio.bean.memorandum.MemorandumBase;

public interface MemoCallback {
    void onMemoResult(MemorandumBase memorandumBase);
}
