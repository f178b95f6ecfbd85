/*
 * Binds each ExampleDevice to one recycler row: the base adapter inflates the layout passed to the
 * constructor and calls convert once per item. convert fills the device name, wraps the voice
 * example in curly quotation marks, and either loads the remote logo with Glide or shows the
 * generic equipment icon.
 */
package com.rallerio.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.smartdevice.ExampleDevice;
import com.rallerio.setting.adapter.BaseRecyclerAdapter;
import com.rallerio.setting.adapter.BaseViewHolder;
import com.rallerio.setting.util.StringUtil;

import java.util.List;

public class ExampleDeviceAdapter extends BaseRecyclerAdapter<ExampleDevice, BaseViewHolder> {

    public ExampleDeviceAdapter(@LayoutRes int layoutResId, @Nullable List<ExampleDevice> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, ExampleDevice item) {
        helper.setText(R.id.item_device_name_tv, item.getDevice_name());
        helper.setText(R.id.item_device_command_tv, "“" + item.getVoice_example() + "”");
        // Glide loads a non-empty image URL; otherwise the default equipment icon is restored.
        if(!StringUtil.isEmpty(item.getDevice_image_url())){
            Glide.with(MainApplication.getInstance()).load(item.getDevice_image_url())
                    .into((ImageView) helper.getView(R.id.item_logo_img));
        } else {
            // Rows are recycled, so a Glide load started for an earlier item could still finish
            // and overwrite this view; clearing the request before setting the fallback drawable
            // stops that.
            ImageView logo = helper.getView(R.id.item_logo_img);
            Glide.clear(logo);
            logo.setImageResource(R.drawable.icon_device_general_equipment);
        }

    }
}
