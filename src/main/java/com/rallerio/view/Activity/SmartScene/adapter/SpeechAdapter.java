/*
 * Shows each phrase that triggers a scene as one text row, binding only the name text and leaving
 * the description view as the layout sets it. setSpeeches replaces the list and refreshes, and
 * taps reach a SpeechClickListener with the row position.
 */
package com.rallerio.view.Activity.SmartScene.adapter;

import android.content.Context;

import com.rallerio.R;

import java.util.List;

/**
 * “对爱芽说”列表：每行一句触发场景的话
 */
public class SpeechAdapter extends SceneRowAdapter<String> {

    public SpeechAdapter(List<String> speeches, Context context) {
        super(context, R.layout.item_smart_scene_text, speeches);
    }

    /**
     * 设置数据并刷新列表
     */
    public void setSpeeches(List<String> speeches) {
        setItems(speeches);
    }

    public void setClickListener(SpeechClickListener clickListener) {
        setRowClickListener(clickListener);
    }

    @Override
    protected void bind(RowHolder holder, String speech) {
        holder.nameText.setText(speech);
    }

    public interface SpeechClickListener extends RowClickListener {
    }
}
