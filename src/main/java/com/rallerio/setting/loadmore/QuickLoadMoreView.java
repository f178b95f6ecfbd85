/*
 * Binds LoadMoreView to the stock footer layout, naming its loading, load-failed and load-end
 * child views so that convert can toggle each one.
 */
package com.rallerio.setting.loadmore;

import com.rallerio.R;

/**
 * @describe: 默认加载更多
 */
public final class QuickLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    /**
     * Returning a real id here means convert toggles the end view too.
     */
    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
