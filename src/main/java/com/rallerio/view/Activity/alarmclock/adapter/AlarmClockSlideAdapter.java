/*
 * Binds each alarm search result into one row of item_alarm_clock_slidercv. Each row shows the
 * time, a description, an on/off checkbox with matching text colour, and an optional red delete
 * image. The description starts with the interval text and then adds one of three things: the
 * formatted date of a future one-time alarm, the fixed label "只响一次" for a past one-time alarm, or
 * the repeat description. Three click targets report to one OnAlarmClockSlideListener. The two
 * delete views read the position from their tags at click time, while the checkbox handler
 * captures the bound item.
 */
package com.rallerio.view.Activity.alarmclock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.alarmclock.AlarmClockSearch;
import com.rallerio.setting.util.DateUtil;
import com.rallerio.setting.util.RepeatUtils;

import java.util.List;

public class AlarmClockSlideAdapter extends BaseRecyclerAdapter<AlarmClockSearch.SearchResult> {


    private Context hostContext;

    /**
     * The item list and the fixed row layout are handed to BaseRecyclerAdapter, which owns the
     * list and calls bindItem for each position.
     */
    public AlarmClockSlideAdapter(Context context, List<AlarmClockSearch.SearchResult> list) {
        super(context, list, R.layout.item_alarm_clock_slidercv);
        hostContext = context;
    }


    @Override
    protected void bindItem(final SparseViewHolder holder, final AlarmClockSearch.SearchResult searchResult, final int position) {

        View tvDelView = holder.findView(R.id.tv_delete);
        // The tag is reset on every bind, but the listener below is attached only once per view.
        // So the click reads the position and the alarm id from the tags at click time.
        tvDelView.setTag(position);//tag为当前item的positon
        // The keyed tag uses R.id.tv_delete as its key, and Android accepts only resource ids as
        // keys. This keeps the alarm id apart from the plain position tag set just above.
        tvDelView.setTag(R.id.tv_delete, searchResult.getClock_id());
        if (!tvDelView.hasOnClickListeners()) {//没有监听事件的时候才添加
            tvDelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (slideListener != null) {
                        // The position reported is the one from the most recent bind of this row,
                        // and the id is whatever getClock_id returned at that bind.
                        slideListener.onItemDelete(view, (Integer) view.getTag(),(String) view.getTag(R.id.tv_delete));
                    }

                }
            });
        }
        ((TextView) holder.findView(R.id.tv_time)).setText(searchResult.getClock_time());//时间

        // With no cycle dates, whether the list is null or empty, the alarm counts as one-time.
        // The null test comes first, so size() is never called on null.
        if(searchResult.getClock_cycle_date()==null||searchResult.getClock_cycle_date().size()==0){
            String clock_date = searchResult.getClock_date();//毫秒时间戳
            // The string is parsed as a millisecond timestamp only when it is in the future. A
            // past one-time alarm shows the fixed label instead of a date.
            boolean b = RepeatUtils.isFutureTime(clock_date);//是不是以后的时间
            if(b){
                // Long.parseLong throws NumberFormatException if clock_date is not a plain number.
                String currentDate = DateUtil.formatDate(Long.parseLong(clock_date));
                ((TextView) holder.findView(R.id.tv_desc)).setText(searchResult.getClock_interval()+ "  "+currentDate);
            }else {
                ((TextView) holder.findView(R.id.tv_desc)).setText(searchResult.getClock_interval()+"  "+"只响一次");
            }
        } else {
            // A repeating alarm's cycle dates are turned into text by RepeatUtils.describeRepeat
            // and placed after the interval.
            String time = RepeatUtils.describeRepeat(searchResult.getClock_cycle_date());
            ((TextView) holder.findView(R.id.tv_desc)).setText(searchResult.getClock_interval()+"  "+time);
        }

        // Only the exact string "on" counts as switched on and gives dark #333333 text. Any other
        // value, including null, unchecks the box and greys both texts to #999999.
        if("on".equals(searchResult.getClock_status())){//闹钟的开关
            ((CheckBox)holder.findView(R.id.alarm_clock_cb)).setChecked(true);
            ((TextView) holder.findView(R.id.tv_time)).setTextColor(Color.parseColor("#333333"));
            ((TextView) holder.findView(R.id.tv_desc)).setTextColor(Color.parseColor("#333333"));
        } else {
            ((CheckBox)holder.findView(R.id.alarm_clock_cb)).setChecked(false);
            ((TextView) holder.findView(R.id.tv_time)).setTextColor(Color.parseColor("#999999"));
            ((TextView) holder.findView(R.id.tv_desc)).setTextColor(Color.parseColor("#999999"));
        }
        ((CheckBox)holder.findView(R.id.alarm_clock_cb)).setTag(position);
        ((CheckBox)holder.findView(R.id.alarm_clock_cb)).setOnClickListener(new View.OnClickListener() {//CheckBox 的点击监听
            @Override
            public void onClick(View view) {
                // The checkbox has already toggled when onClick runs, so isCheck is the new state.
                // This listener is replaced on every bind, so the clock id comes from the item
                // bound most recently.
                boolean isCheck = ((CheckBox) holder.findView(R.id.alarm_clock_cb)).isChecked();//点击后的状态
                if(slideListener != null)
                    slideListener.onSwitchChanged(view,searchResult.getClock_id(),isCheck);
            }
        });

        // The red delete image is shown only when the item's isShowRedBtn flag is true; otherwise
        // it is GONE and takes no space.
        if(searchResult.isShowRedBtn()){//是否显示红色删除按钮
            ((ImageView)holder.findView(R.id.img_delete)).setVisibility(View.VISIBLE);
        }else{
            ((ImageView)holder.findView(R.id.img_delete)).setVisibility(View.GONE);
        }

        // Unlike tv_delete, this view carries only the position. The listener then has to find the
        // alarm from its own list.
        View imgDelView = holder.findView(R.id.img_delete);
        imgDelView.setTag(position);//tag为当前item的positon
        if (!imgDelView.hasOnClickListeners()) {//没有监听事件的时候才添加
            imgDelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (slideListener != null) {
                        slideListener.onRedBtnClick(view, (Integer) view.getTag());
                    }
                }
            });
        }

    }

    /**
     * This method overloads the base class's setOnItemClickListener, which takes an
     * OnAdapterItemClickListener. Whole-row clicks still go to the base listener, and only the
     * inner controls use this one.
     */
    public void setOnItemClickListener(OnAlarmClockSlideListener listener) {
        this.slideListener = listener;
    }

    /**
     * This field stays null until setOnItemClickListener is called, and each click handler checks
     * it before calling.
     */
    private OnAlarmClockSlideListener slideListener;

    /**
     * 列表项内各控件的事件回调
     */
    public interface OnAlarmClockSlideListener {
        /**
         * Called from tv_delete with the bind-time position and the alarm id.
         */
        void onItemDelete(View view, int position,String clock_id);
        /**
         * Called from the red delete image with the bind-time position only.
         */
        void onRedBtnClick(View view, int position);
        /**
         * Called from the checkbox with the alarm id and the state after the click.
         */
        void onSwitchChanged(View view, String clock_id, boolean isCheck);
    }
}
