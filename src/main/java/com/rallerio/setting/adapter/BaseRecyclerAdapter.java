/*
 * Lays out adapter positions as an optional header at 0, then the data items, then an optional
 * footer. getItemViewType, onBindViewHolder and the click handler all convert between adapter
 * position and data index by subtracting headerCount. Subclasses only implement convert to bind
 * one item.
 */
package com.rallerio.setting.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一行布局的 RecyclerView 适配器，可加一个头部和一个尾部 View（网格中占满一行）。
 * 点击回调里的 position 是数据下标，不含头部。
 */
public abstract class BaseRecyclerAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 2;

    private int layoutResId;
    private List<T> data;
    private View headerView, footerView;
    private OnItemClickListener listener;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseRecyclerAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    /** 只替换列表，由调用方 notify */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public void addHeaderView(View header) {
        // A second call replaces the header instead of adding another, so headerCount is never
        // more than 1.
        headerView = header;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footerView = footer;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size() + headerCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount())
            return TYPE_HEADER;
        // With a header, three items and a footer, position 0 is the header, positions 1 to 3 are
        // items and position 4 is the footer.
        return position < headerCount() + data.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_ITEM) {
            View extra = viewType == TYPE_HEADER ? headerView : footerView;
            // The same header or footer View backs every holder created for it, so it is detached
            // from its old parent first; otherwise addView would throw IllegalStateException.
            if (extra.getParent() != null)
                ((ViewGroup) extra.getParent()).removeView(extra);
            return (K) new BaseViewHolder(extra);
        }
        // Holders are always built as plain BaseViewHolder and cast to K, so K has to be
        // BaseViewHolder itself.
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so it follows later inserts. With a header,
                // adapter position 3 is data index 2. NO_POSITION (-1) during removal gives a
                // negative index, which is dropped.
                int position = holder.getAdapterPosition() - headerCount();
                if (listener != null && position >= 0)
                    listener.onItemClick(BaseRecyclerAdapter.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM)
            convert(holder, data.get(position - headerCount()));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager set before the adapter is attached gets this span lookup; one
        // set afterwards keeps the default of one span per item.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) != TYPE_ITEM ? ((GridLayoutManager) manager).getSpanCount() : 1;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }
}
