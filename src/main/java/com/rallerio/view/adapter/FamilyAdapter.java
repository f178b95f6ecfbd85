/*
 * Lists families, each with a checkbox, and checks only the row whose family id equals selectedId.
 * setSelectedId changes the selection and redraws every row.
 */
package com.rallerio.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.rallerio.R;
import com.rallerio.bean.smartdevice.Familys;
import com.rallerio.setting.adapter.BaseRecyclerAdapter;
import com.rallerio.setting.adapter.BaseViewHolder;
import com.rallerio.setting.util.StringUtil;

import java.util.List;

public class FamilyAdapter extends BaseRecyclerAdapter<Familys, BaseViewHolder> {
    /**
     * Stays null until setSelectedId is called, and while it is empty no row is checked.
     */
    private String selectedId;

    public FamilyAdapter(@LayoutRes int layoutResId, @Nullable List<Familys> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Familys item) {
        helper.setText(R.id.item_name_tv, item.getFamily_name());
        // Each row is explicitly set checked or unchecked, so a recycled checkbox never keeps a
        // stale state.
        if(!StringUtil.isEmpty(selectedId) && item.getFamily_id().equals(selectedId)){
            helper.setChecked(R.id.item_cb, true);
        }else{
            helper.setChecked(R.id.item_cb, false);
        }
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        // Rebinding everything clears the old checked row as well as marking the new one.
        notifyDataSetChanged();
    }
}
