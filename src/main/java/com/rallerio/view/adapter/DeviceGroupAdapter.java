/*
 * Lists RoomFilter groups and colors the one at checkedPosition with the accent color and every
 * other one grey. A red dot is shown for items whose isShowPoint is true. setCheckedPosition moves
 * the highlight and rebinds all rows.
 */
package com.rallerio.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.setting.adapter.BaseRecyclerAdapter;
import com.rallerio.setting.adapter.BaseViewHolder;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.smartDevices.RoomFilter;

import java.util.List;

public class DeviceGroupAdapter extends BaseRecyclerAdapter<RoomFilter, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until setCheckedPosition is called. It is
     * compared with the holder's layout position on each bind.
     */
    private int checkedPosition = 0;

    public DeviceGroupAdapter(@LayoutRes int layoutResId, @Nullable List<RoomFilter> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomFilter item) {
        helper.setText(R.id.item_group_name_tv, item.getItemName());
        LogUtil.log("_________________checkedPosition_" + helper.getLayoutPosition() + "__" + checkedPosition);
        // Highlight the checked group
        if (helper.getLayoutPosition() == checkedPosition)
            helper.setTextColor(R.id.item_group_name_tv, MainApplication.getInstance().getResources().getColor(R.color.color_FF1EC4BD));
        else
            helper.setTextColor(R.id.item_group_name_tv, MainApplication.getInstance().getResources().getColor(R.color.color_666666));

        // Visibility is set in both branches so a recycled row does not keep a dot from an earlier
        // item.
        if(item.isShowPoint())
            helper.getView(R.id.red_point).setVisibility(View.VISIBLE);
        else
            helper.getView(R.id.red_point).setVisibility(View.GONE);
    }

    public void setCheckedPosition(int position) {
        // Both the previously and the newly checked rows must repaint. A full refresh does that
        // without tracking the old position, e.g. moving from 0 to 2 recolors both rows.
        checkedPosition = position;
        notifyDataSetChanged();
    }
}
