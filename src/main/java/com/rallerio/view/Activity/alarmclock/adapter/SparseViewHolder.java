/*
 * Caches child views by id in a SparseArray, so each id is looked up in the row once and then
 * reused on later binds.
 */
package com.rallerio.view.Activity.alarmclock.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 描述: 按id缓存item内的子View
 */
public class SparseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;

    /**
     * Package-private, so only code in this package, such as BaseRecyclerAdapter, can create it.
     */
    SparseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray();
    }

    public View findView(int viewId) {
        View view = views.get(viewId);
        //存在就返回，不存在就初始化
        if (view == null) {
            // If the id is missing from the row, findViewById returns null and that null is
            // stored. The next call will search again.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

}
