package com.rallerio.view.Activity.SmartScene.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallerio.R;
import com.rallerio.bean.smartScene.Action;

import java.util.List;

/**
 * 动作选择网格：每格显示动作图标和名称
 */
public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionHolder> {
    private List<Action> actions;
    private Context context;
    private ActionClickListener clickListener;

    public ActionAdapter(List<Action> actions, Context context) {
        this.actions = actions;
        this.context = context;
    }

    public void setClickListener(ActionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActionHolder(LayoutInflater.from(context).inflate(R.layout.item_smart_scene_action, parent, false));
    }

    @Override
    public void onBindViewHolder(final ActionHolder holder, int position) {
        holder.nameText.setText(actions.get(position).getAction_name());
        Glide.with(context).load(actions.get(position).getAction_icon()).into(holder.iconImage);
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
        return actions != null ? actions.size() : 0;
    }

    public interface ActionClickListener {
        void onItemClick(View view, int position);
    }

    static class ActionHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView nameText;

        ActionHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_item_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_name);
        }
    }
}
