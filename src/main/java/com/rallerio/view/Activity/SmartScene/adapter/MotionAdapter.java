package com.rallerio.view.Activity.SmartScene.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.smartScene.SceneDetailBean;

import java.util.List;

/**
 * “让爱芽做”列表：每行显示动作文本和到下一动作的延迟
 */
public class MotionAdapter extends RecyclerView.Adapter<MotionAdapter.MotionHolder> {
    private List<SceneDetailBean.Motion> motions;
    private Context context;
    private MotionClickListener clickListener;

    public MotionAdapter(List<SceneDetailBean.Motion> motions, Context context) {
        this.motions = motions;
        this.context = context;
    }

    /**
     * 设置数据并刷新列表
     */
    public void setMotions(List<SceneDetailBean.Motion> motions) {
        this.motions = motions;
        notifyDataSetChanged();
    }

    public void setClickListener(MotionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public MotionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MotionHolder(LayoutInflater.from(context).inflate(R.layout.item_smart_scene_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final MotionHolder holder, int position) {
        SceneDetailBean.Motion motion = motions.get(position);
        holder.nameText.setText(motion.getWords());
        // 无延迟时不显示
        if (motion.getDelay_minute() > 0 || motion.getDelay_second() > 0) {
            holder.descText.setText("延迟" + motion.getDelay_minute() + "分" + motion.getDelay_second() + "秒");
        } else {
            holder.descText.setText("");
        }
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
        return motions != null ? motions.size() : 0;
    }

    public interface MotionClickListener {
        void onItemClick(View view, int position);
    }

    static class MotionHolder extends RecyclerView.ViewHolder {
        TextView nameText, descText;

        MotionHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_name);
            descText = (TextView) itemView.findViewById(R.id.tv_item_desc);
        }
    }
}
