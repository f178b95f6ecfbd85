/*
 * Generic RecyclerView adapter for screens that use one row layout. onCreateViewHolder inflates
 * that layout, makes the adapter the row's click listener and wraps the row in a SparseViewHolder.
 * onBindViewHolder stores the position in the row's tag and then calls the subclass's bindItem
 * with the matching item. A click on a row reads that tag back and reports the adapter, the view
 * and the position to the OnAdapterItemClickListener, if one is set.
 */
package com.rallerio.view.Activity.alarmclock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 基类RecyclerView的Adapter
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {


    private Context context;
    private int layoutId;
    private List<T> items;

    public BaseRecyclerAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    /**
     * viewType is ignored, so every row uses the same layoutId.
     */
    public SparseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The adapter itself handles clicks on every row, and onClick relies on the tag that
        // bindItemView sets.
        itemView.setOnClickListener(this);
        return new SparseViewHolder(itemView);
    }

    private OnAdapterItemClickListener listener;

    public void setOnItemClickListener(OnAdapterItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The tag is set before bindItem runs, so a subclass could replace it. onClick expects it to
     * hold an Integer.
     */
    public void bindItemView(SparseViewHolder holder, int position) {
        holder.itemView.setTag(position);
        bindItem(holder, items.get(position), position);
    }

    protected abstract void bindItem(SparseViewHolder holder, T data, int position);

    /**
     * This only swaps the list reference and sends no change notification; any later notify call
     * goes through RecyclerView.Adapter.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it directly.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItemView((SparseViewHolder) holder, position);
    }

    @Override
    public void onClick(View view) {//重新封装了itemClick
        if (listener != null) {
            listener.onItemClick(BaseRecyclerAdapter.this, view, (Integer) view.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public interface OnAdapterItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);

    }
}
