/*
 * Fills each cell of the action grid with the action's name and an icon that Glide loads from the
 * action's icon value. The list is fixed at construction because there is no setter, and taps
 * reach an ActionClickListener with the row position.
 */
package com.rallerio.view.Activity.SmartScene.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.rallerio.R;
import com.rallerio.bean.smartScene.Action;

import java.util.List;

/**
 * 动作选择网格：每格显示动作图标和名称
 */
public class ActionAdapter extends SceneRowAdapter<Action> {

    public ActionAdapter(List<Action> actions, Context context) {
        super(context, R.layout.item_smart_scene_action, actions);
    }

    public void setClickListener(ActionClickListener clickListener) {
        setRowClickListener(clickListener);
    }

    @Override
    protected void bind(RowHolder holder, Action action) {
        holder.nameText.setText(action.getAction_name());
        Glide.with(context).load(action.getAction_icon()).into(holder.iconImage);
    }

    public interface ActionClickListener extends RowClickListener {
    }
}
