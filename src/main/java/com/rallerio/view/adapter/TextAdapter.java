/*
 * Hands a string list and a row layout to the shared recycler adapter. convert is empty, so rows
 * show only what the layout itself contains and the string items are never written into any view.
 */
package com.rallerio.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.rallerio.setting.adapter.BaseRecyclerAdapter;
import com.rallerio.setting.adapter.BaseViewHolder;

import java.util.List;

public class TextAdapter extends BaseRecyclerAdapter<String, BaseViewHolder> {
    public TextAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }

}
