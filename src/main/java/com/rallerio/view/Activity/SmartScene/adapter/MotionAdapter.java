/*
 * Binds each step of a scene's motion list to a text row, with the step's words as the name and
 * its delay as the description. setMotions swaps in the whole list and refreshes, and taps reach a
 * MotionClickListener with the row position.
 */
package com.rallerio.view.Activity.SmartScene.adapter;

import android.content.Context;

import com.rallerio.R;
import com.rallerio.bean.smartScene.SceneDetailBean;

import java.util.List;

/**
 * “让爱芽做”列表：每行显示动作文本和到下一动作的延迟
 */
public class MotionAdapter extends SceneRowAdapter<SceneDetailBean.Motion> {

    public MotionAdapter(List<SceneDetailBean.Motion> motions, Context context) {
        super(context, R.layout.item_smart_scene_text, motions);
    }

    /**
     * 设置数据并刷新列表
     */
    public void setMotions(List<SceneDetailBean.Motion> motions) {
        setItems(motions);
    }

    public void setClickListener(MotionClickListener clickListener) {
        setRowClickListener(clickListener);
    }

    @Override
    protected void bind(RowHolder holder, SceneDetailBean.Motion motion) {
        holder.nameText.setText(motion.getWords());
        // 无延迟时不显示
        if (motion.getDelay_minute() > 0 || motion.getDelay_second() > 0) {
            // For example, 1 minute and 0 seconds gives "延迟1分0秒": both parts are printed whenever
            // either one is above zero.
            holder.descText.setText("延迟" + motion.getDelay_minute() + "分" + motion.getDelay_second() + "秒");
        } else {
            holder.descText.setText("");
        }
    }

    public interface MotionClickListener extends RowClickListener {
    }
}
