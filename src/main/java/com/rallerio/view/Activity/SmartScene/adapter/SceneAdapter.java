package com.rallerio.view.Activity.SmartScene.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.smartScene.SceneQueryBean;

import java.util.List;

/**
 * 智能场景列表：每行显示场景名称和关键词
 */
public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneHolder> {
    private Context context;
    private List<SceneQueryBean.Scene> scenes;
    private SceneClickListener clickListener;

    public SceneAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据并刷新列表
     */
    public void setScenes(List<SceneQueryBean.Scene> scenes) {
        this.scenes = scenes;
        notifyDataSetChanged();
    }

    public void setClickListener(SceneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneHolder(LayoutInflater.from(context).inflate(R.layout.item_smart_scene_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final SceneHolder holder, int position) {
        holder.nameText.setText(scenes.get(position).getScene_name());
        holder.descText.setText(scenes.get(position).getScene_word());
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
        return scenes != null ? scenes.size() : 0;
    }

    public interface SceneClickListener {
        void onItemClick(View view, int position);
    }

    static class SceneHolder extends RecyclerView.ViewHolder {
        TextView nameText, descText;

        SceneHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_name);
            descText = (TextView) itemView.findViewById(R.id.tv_item_desc);
        }
    }
}
