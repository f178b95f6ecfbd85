/*
 * Drives the footer shown while a list loads more items. A subclass names one layout and three
 * child views, and convert shows at most one of them according to the current status. status
 * starts at 1 (all hidden) and changes only through setStatus, so callers set it first and then
 * call convert with the footer's holder. A subclass may return 0 from getLoadEndViewId to have no
 * end view; convert then skips that view and isEndViewShown reports true.
 */
package com.rallerio.setting.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.rallerio.setting.adapter.BaseViewHolder;

public abstract class LoadMoreView {
    private int status = 1;
    private boolean showEndAlways = false;

    /**
     * create view of layout.xml
     */
    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();

    private void setLoadingVisible(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadingViewId(), visible);
    }

    private void setLoadFailVisible(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadFailViewId(), visible);
    }

    private void setLoadEndVisible(BaseViewHolder holder, boolean visible) {
        // A zero id means there is no end view, so it is skipped instead of being looked up.
        int endViewId = getLoadEndViewId();
        if (endViewId != 0) {
            holder.setVisible(endViewId, visible);
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * convert different status
     * 1: 全部隐藏, 2: 加载中, 3: 加载失败, 4: 加载完毕
     */
    public void convert(BaseViewHolder holder) {
        // Any status other than 1 to 4 leaves the views as they were.
        switch (this.status) {
            case 1:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case 2:
                setLoadingVisible(holder, true);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case 3:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, true);
                setLoadEndVisible(holder, false);
                break;
            case 4:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, true);
                break;
        }
    }

    /**
     * True when the subclass has no end view (id 0) or when showEndAlways is set.
     */
    public final boolean isEndViewShown() {
        return getLoadEndViewId() == 0 || showEndAlways;
    }
}
