package com.rallerio.view.Activity.SmartScene.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerio.R;

import java.util.List;

/**
 * “对爱芽说”列表：每行一句触发场景的话
 */
public class SpeechAdapter extends RecyclerView.Adapter<SpeechAdapter.SpeechHolder> {
    private List<String> speeches;
    private Context context;
    private SpeechClickListener clickListener;

    public SpeechAdapter(List<String> speeches, Context context) {
        this.speeches = speeches;
        this.context = context;
    }

    /**
     * 设置数据并刷新列表
     */
    public void setSpeeches(List<String> speeches) {
        this.speeches = speeches;
        notifyDataSetChanged();
    }

    public void setClickListener(SpeechClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public SpeechHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpeechHolder(LayoutInflater.from(context).inflate(R.layout.item_smart_scene_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final SpeechHolder holder, int position) {
        holder.nameText.setText(speeches.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return speeches != null ? speeches.size() : 0;
    }

    public interface SpeechClickListener {
        void onItemClick(View view, int position);
    }

    static class SpeechHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        SpeechHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_name);
        }
    }
}
