/*
 * Binds one past reminder into a row that reuses the upcoming layout. The content text's paint
 * flags are replaced with strike-through only, and anti-aliasing is then set back on. The
 * description joins the reminder time, an optional interval, and either a repeat description or a
 * formatted date. Clicks on the delete button and the edit-mode icon go to the listener together
 * with the row position.
 */
package com.rallerio.view.Activity.remind.adapter;

import android.content.Context;
import android.graphics.Paint;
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
 * 提醒过期Adapter
 */
public class RemindDoneAdapter extends BaseRecyclerAdapter<RemindSearchBean.RemindSearch> {

    private Context hostContext;
    private DoneItemActionListener actionListener;

    public RemindDoneAdapter(final Context context, List<RemindSearchBean.RemindSearch> items) {
        // Uses item_remind_todo, the same row layout as RemindTodoAdapter.
        super(context, items, R.layout.item_remind_todo);
        hostContext = context;
    }

    @Override
    protected void bindItem(final SparseViewHolder viewHolder, RemindSearchBean.RemindSearch item, final int position) {

        //删除item
        View deleteImage = viewHolder.findView(R.id.tv_delete);
        // The position is rewritten into the tag on every bind. The click listener is attached
        // only once per view, so reading the tag at click time gives the row currently shown.
        deleteImage.setTag(position);
        // A recycled view already has its listener, so a new one is not created on each rebind.
        if (!deleteImage.hasOnClickListeners()) {
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onDeleteClick(view, (Integer) view.getTag());
                }
                }
            });
        }

        ((TextView) viewHolder.findView(R.id.tv_content)).setText(item.getRemind_content());
        ((TextView) viewHolder.findView(R.id.tv_content)).getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) viewHolder.findView(R.id.tv_content)).getPaint().setAntiAlias(true);
        // For a non-repeating reminder this string is parsed with Long.parseLong, so a non-numeric
        // date would throw NumberFormatException.
        String timeStamp = item.getRemind_date();
        // A non-empty list of repeat days replaces the date with RepeatUtils' repeat description.
        // For example, time "08:30" and interval "X" give "08:30  X  " followed by that
        // description.
        if(item.getRemind_cycle_date() != null && item.getRemind_cycle_date().size() != 0) {
            //有重复
            String desc = RepeatUtils.describeRepeat(item.getRemind_cycle_date());
            // A null or empty interval is left out, together with its two-space separator.
            if(item.getRemind_interval() != null && !"".equals(item.getRemind_interval())) {
                ((TextView) viewHolder.findView(R.id.tv_desc)).setText(item.getRemind_time()
                        + "  " + item.getRemind_interval() + "  " + desc);
            } else {
                ((TextView) viewHolder.findView(R.id.tv_desc)).setText(item.getRemind_time() + "  " + desc);
            }
        } else {
            //无重复
            String desc = DateUtil.formatDate(Long.parseLong(timeStamp));
            if(item.getRemind_interval() != null && !"".equals(item.getRemind_interval())) {
                ((TextView) viewHolder.findView(R.id.tv_desc)).setText(item.getRemind_time()
                        + "  " + item.getRemind_interval() + "  " + desc);
            } else {
                ((TextView) viewHolder.findView(R.id.tv_desc)).setText(item.getRemind_time() + "  " + desc);
            }
        }

        // The tag is true only while the activity is in edit mode, so the delete icon shows only
        // then.
        if (item.getTag()) {
            ((ImageView) viewHolder.findView(R.id.img_delete)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) viewHolder.findView(R.id.img_delete)).setVisibility(View.GONE);
        }

        ImageView imgdel = (ImageView) viewHolder.findView(R.id.img_delete);
        imgdel.setTag(position);
        if (!imgdel.hasOnClickListeners()) {
            imgdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onImageDeleteClick(v, (Integer) v.getTag());
                    }
                }
            });
        }
    }

    /**
     * Until a listener is set, both clicks are ignored by the null checks.
     */
    public void setOnItemActionListener(DoneItemActionListener listener) {
        actionListener = listener;
    }

    /**
     * 删除itemlistener
     */
    public interface DoneItemActionListener {
      void onDeleteClick(View view, int position);
      void onImageDeleteClick(View view, int position);
    }
}
