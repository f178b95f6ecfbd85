/*
 * Binds one upcoming reminder into a row. The description joins the reminder time, an optional
 * interval, and either a repeat description or a formatted date. An item's tag flag shows or hides
 * the edit-mode delete icon. Delete-button and icon taps go to the activity's listener with the
 * row position read from the view tag.
 */
package com.rallerio.view.Activity.remind.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.remind.RemindSearchBean;
import com.rallerio.setting.util.DateUtil;
import com.rallerio.setting.util.RepeatUtils;
import com.rallerio.view.Activity.alarmclock.adapter.BaseRecyclerAdapter;
import com.rallerio.view.Activity.alarmclock.adapter.SparseViewHolder;

import java.util.List;

/**
 * 提醒事项Adapter
 */
public class RemindTodoAdapter extends BaseRecyclerAdapter<RemindSearchBean.RemindSearch> {

    private Context hostContext;
    private TodoItemActionListener actionListener;

    public RemindTodoAdapter(final Context context, List<RemindSearchBean.RemindSearch> items) {
        // Shares item_remind_todo with RemindDoneAdapter, which adds strike-through to the
        // content.
        super(context, items, R.layout.item_remind_todo);
        hostContext = context;
    }

    @Override
    protected void bindItem(final SparseViewHolder viewHolder, RemindSearchBean.RemindSearch item, final int position) {

        //删除item
        View deleteButton = viewHolder.findView(R.id.tv_delete);
        // The position is rewritten into the tag on every bind. The listener is attached only once
        // per view, so reading the tag at click time gives the row currently shown.
        deleteButton.setTag(position);
        if (!deleteButton.hasOnClickListeners()) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onDeleteClick(view, (Integer) view.getTag());
                }
                }
            });
        }

        ((TextView) viewHolder.findView(R.id.tv_content)).setText(item.getRemind_content());
        // For a non-repeating reminder this string must parse as a long millisecond value, or
        // Long.parseLong throws NumberFormatException.
        String timeStamp = item.getRemind_date();
        // With a non-empty list of repeat days, RepeatUtils' description replaces the date. For
        // example, time "08:30" and interval "X" give "08:30  X  " followed by the description.
        if(item.getRemind_cycle_date() != null && item.getRemind_cycle_date().size() != 0) {
            //有重复
            String desc = RepeatUtils.describeRepeat(item.getRemind_cycle_date());
            // A null or empty interval is omitted, together with its two-space separator.
            if(item.getRemind_interval() != null && !"".equals(item.getRemind_interval())) {
                ((TextView) viewHolder.findView(R.id.tv_desc)).setText(item.getRemind_time()
                        + "  " +item.getRemind_interval() + "  " + desc);
            } else {
                ((TextView) viewHolder.findView(R.id.tv_desc)).setText(item.getRemind_time() + "  " + desc);
            }
        } else {
            //无重复
            String desc = DateUtil.formatDate(Long.parseLong(timeStamp));
            if(item.getRemind_interval() != null && !"".equals(item.getRemind_interval())) {
                ((TextView) viewHolder.findView(R.id.tv_desc)).setText(item.getRemind_time()
                        + "  " +item.getRemind_interval() + "  " + desc);
            } else {
                ((TextView) viewHolder.findView(R.id.tv_desc)).setText(item.getRemind_time() + "  " + desc);
            }
        }

        // The activity sets tags to true only in edit mode, so the icon is visible only then.
        if (item.getTag()) {
            ((ImageView) viewHolder.findView(R.id.img_delete)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) viewHolder.findView(R.id.img_delete)).setVisibility(View.GONE);
        }

        ImageView imgdel = (ImageView) viewHolder.findView(R.id.img_delete);
        // Same tag-and-listener-once pattern as the delete button, so a recycled icon reports its
        // current position.
        imgdel.setTag(position);
        if (!imgdel.hasOnClickListeners()) {
            imgdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onImageDeleteClick(v, (Integer)v.getTag());
                    }
                }
            });
        }

    }
    /**
     * Before this is called, both clicks are ignored by the null checks.
     */
    public void setOnItemClickListener(TodoItemActionListener listener) {
        actionListener = listener;
    }

    /**
     * item操作点击监听
     */
    public interface TodoItemActionListener {
        void onDeleteClick(View view, int position);
        void onImageDeleteClick(View view, int position);
    }
}
