/*
 * Callback that delivers a memo search result object to its implementer.
 */
package com.rallerio.view.Activity.memorandum.callback;

import com.rallerio.bean.memorandum.MemorandumSearch;

public interface MemoSearchCallback {
    void onSearchResult(MemorandumSearch memorandumSearch);

}
