/*
 * Shows a list of RepeatDay rows. Each row has a label and a check icon that is visible only for
 * checked days. Every inflated row uses the adapter as its click listener, and onBindViewHolder
 * stores the position in the row's tag. On a click, the position and that day's flag go to
 * OnRepeatItemClickListener. The adapter never changes checked itself, so the listener must update
 * the RepeatDay and refresh the list.
 */
package com.rallerio.view.Activity.alarmclock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerio.R;

import java.util.List;

public class RepeatAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Holds only the most recently inflated row, because each onCreateViewHolder call overwrites
     * it.
     */
    private View itemView;
    private List<RepeatDay> days;

    private OnRepeatItemClickListener listener;

    public RepeatAdapter(Context context) {
        this.context = context;
    }

    public List<RepeatDay> getDays() {
        return days;
    }

    public void setOnItemClickListener(OnRepeatItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list by reference, with no change notification.
     */
    public void setDays(List<RepeatDay> days) {
        this.days = days;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_alarm_clock_repeat, parent, false);
        itemView.setOnClickListener(this);
        return new RepeatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RepeatViewHolder)holder).title.setText(days.get(position).getDay());
        if(days.get(position).isChecked()){
            ((RepeatViewHolder)holder).checkIcon.setVisibility(View.VISIBLE);
        } else {
            ((RepeatViewHolder)holder).checkIcon.setVisibility(View.GONE);}
        ((RepeatViewHolder)holder).itemView.setTag(position);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tag is read twice, once as the position and once to look up that day's flag in
            // the current list.
            listener.onItemClick(view, (Integer)view.getTag(), days.get((Integer)view.getTag()).getFlag());
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return days.size(), so an empty list gives 0. setDays must be called
        // before the RecyclerView asks for the count, because a null list is dereferenced here.
        return days.size() != 0 ?days.size(): 0;
    }

    public interface OnRepeatItemClickListener {
        void onItemClick(View view, int position,int flag);
    }

    /**
     * The two child views are found once per inflated row and reused on every bind.
     */
    public class RepeatViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView checkIcon;
        public RepeatViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_day);
            checkIcon = (ImageView) view.findViewById(R.id.img_check);
        }
    }
}
