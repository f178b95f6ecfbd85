/*
 * Shows a list of strings in a RecyclerView, one TextView per row, and reports row clicks by
 * position. onCreateViewHolder makes the adapter itself the click listener of every row it
 * inflates. onBindViewHolder stores the bound position in the row's tag, and onClick reads that
 * tag back to pass it to the registered OnItemClickListener.
 */
package com.rallerio.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerio.R;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<String> items;
    private Context context;
    private OnItemClickListener listener;

    public BannerAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is counted as zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BannerViewHolder) viewHolder).detailText.setText(items.get(i));
        // Rewritten on every bind because a recycled row can move to a different position. onClick
        // unboxes this Integer tag as the position it reports.
        viewHolder.itemView.setTag(i);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // If no listener has been set, clicks are silently ignored.
            listener.onItemClick(view, (int) view.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_input, viewGroup, false);
        // One listener is shared by all rows, so each row is told apart only by its tag.
        view.setOnClickListener(this);
        BannerViewHolder holder = new BannerViewHolder(view);
        return holder;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        private TextView detailText;

        public BannerViewHolder(View itemView) {
            super(itemView);
            detailText = (TextView) itemView.findViewById(R.id.tv_banner_detail);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
