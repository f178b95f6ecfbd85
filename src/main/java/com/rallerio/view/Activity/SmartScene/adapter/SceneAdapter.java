/*
 * Adapter for the scene list. It starts with no data, so it shows zero rows until setScenes
 * supplies a list and refreshes. Each row gets the scene's name and word text, and taps reach a
 * SceneClickListener with the row position.
 */
package com.rallerio.view.Activity.SmartScene.adapter;

import android.content.Context;

import com.rallerio.R;
import com.rallerio.bean.smartScene.SceneQueryBean;

import java.util.List;

/**
 * 智能场景列表：每行显示场景名称和关键词
 */
public class SceneAdapter extends SceneRowAdapter<SceneQueryBean.Scene> {

    public SceneAdapter(Context context) {
        super(context, R.layout.item_smart_scene_text, null);
    }

    /**
     * 设置数据并刷新列表
     */
    public void setScenes(List<SceneQueryBean.Scene> scenes) {
        setItems(scenes);
    }

    public void setClickListener(SceneClickListener clickListener) {
        setRowClickListener(clickListener);
    }

    @Override
    protected void bind(RowHolder holder, SceneQueryBean.Scene scene) {
        holder.nameText.setText(scene.getScene_name());
        holder.descText.setText(scene.getScene_word());
    }

    public interface SceneClickListener extends RowClickListener {
    }
}
