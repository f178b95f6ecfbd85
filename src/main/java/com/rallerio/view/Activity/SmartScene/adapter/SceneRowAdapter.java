/*
 * Base adapter shared by the smart-scene lists: it inflates one row layout per list, asks the
 * subclass to fill each row through bind, and reports taps by the row's current adapter position.
 * Subclasses wrap the package-private setItems and setRowClickListener in their own typed setters,
 * and a null list counts as zero rows.
 */
package com.rallerio.view.Activity.SmartScene.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerio.R;

import java.util.List;

/**
 * 智能场景里的列表共用：一种行布局，点击一行时回调它的位置；子类只填一行
 */
public abstract class SceneRowAdapter<T> extends RecyclerView.Adapter<SceneRowAdapter.RowHolder> {
    protected final Context context;
    private final int layoutId;
    private List<T> items;
    private RowClickListener clickListener;

    SceneRowAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /**
     * 设置数据并刷新列表
     */
    void setItems(List<T> items) {
        this.items = items;
        // notifyDataSetChanged rebinds every row, since the new list may differ from the old one
        // in any way.
        notifyDataSetChanged();
    }

    void setRowClickListener(RowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected abstract void bind(RowHolder holder, T item);

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        bind(holder, items.get(position));
        // The listener asks for getAdapterPosition at click time rather than using the bound
        // position, so a tap after items have moved reports where the row is now; during a pending
        // update this can be RecyclerView.NO_POSITION, which is -1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener set after binding
                // still receives taps.
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public interface RowClickListener {
        void onItemClick(View view, int position);
    }

    /** 行布局里没有的控件为 null */
    static class RowHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView nameText, descText;

        RowHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_item_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_name);
            descText = (TextView) itemView.findViewById(R.id.tv_item_desc);
        }
    }
}
