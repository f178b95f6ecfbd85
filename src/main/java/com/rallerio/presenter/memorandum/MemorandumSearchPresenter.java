/*
 * Searches memos for a profile. requestSearch hands the ProfileInfo alone to
 * MemorandumSearcher.searchMemo, and the MemorandumSearch passed to showSearch goes to the
 * MemoSearchCallback's onSearchResult.
 */
package com.rallerio.presenter.memorandum;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.memorandum.MemorandumSearch;
import com.rallerio.model.memorandum.MemorandumSearcher;
import com.rallerio.view.Activity.memorandum.callback.MemoSearchCallback;

public class MemorandumSearchPresenter {
    private MemorandumSearcher model;
    private MemoSearchCallback view;

    public MemorandumSearchPresenter(MemoSearchCallback view) {
        this.view = view;
        this.model = new MemorandumSearcher(this);
    }

    public void requestSearch(ProfileInfo info) {
        // No query text is taken; the profile is the only input the searcher receives.
        model.searchMemo(info);
    }

    public void showSearch(MemorandumSearch search) {
        // The search result is forwarded as is, empty or null included.
        view.onSearchResult(search);
    }

    public void onError(Throwable error){

    }
}
