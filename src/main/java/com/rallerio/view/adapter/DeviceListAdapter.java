/*
 * Fills one device row from a DeviceListBean.DeviceSyncBean: online devices get dark bold text and
 * others grey regular text, then the room, the first part of the device name, an info line, a red
 * point for unobserved devices and a logo image are set. Every property is written on each bind,
 * with empty text or a default drawable when a value is missing, so a recycled row keeps nothing
 * from its previous device.
 */
package com.rallerio.view.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.smartdevice.DeviceListBean;
import com.rallerio.setting.adapter.BaseRecyclerAdapter;
import com.rallerio.setting.adapter.BaseViewHolder;
import com.rallerio.setting.util.NetworkUtil;

/**
 * 设备列表
 */
public class DeviceListAdapter extends BaseRecyclerAdapter<DeviceListBean.DeviceSyncBean, BaseViewHolder>
{

    /**
     * The row layout id comes from the caller and is handed to the base adapter.
     */
    public DeviceListAdapter(@LayoutRes int layoutResId) { super(layoutResId); }

    /**
     * Per-row hook of the base adapter. Only the exact string "online" from getOffline takes the
     * dark bold branch; null or any other value takes the grey one.
     */
    @Override
    protected void convert(BaseViewHolder helper, DeviceListBean.DeviceSyncBean bean)
    {
        //判断是否在线
        if ("online".equals(bean.getOffline())) {
            //在线字体显示正常
            helper.setTextColor(R.id.item_device_name_tv, Color.parseColor("#FF1E1E1E"));
            helper.setTextColor(R.id.item_device_command_tv, Color.parseColor("#FF1E1E1E"));


            //在线字体加粗显示
            helper.setTypeface(R.id.item_device_name_tv, Typeface.DEFAULT_BOLD);
            helper.setTypeface(R.id.item_device_command_tv, Typeface.DEFAULT_BOLD);


        } else {
            //不在线的话设备就灰色显示
            helper.setTextColor(R.id.item_device_name_tv, Color.parseColor("#FF666666"));
            helper.setTextColor(R.id.item_device_command_tv, Color.parseColor("#FF666666"));

            //不在线继续显示正常字体
            helper.setTypeface(R.id.item_device_name_tv, Typeface.DEFAULT);
            helper.setTypeface(R.id.item_device_command_tv, Typeface.DEFAULT);

        }

        if (bean.getRoom() != null) {
            helper.setText(R.id.item_device_name_tv, bean.getRoom());
        } else {
            helper.setText(R.id.item_device_name_tv, "");
        }

        if (bean.getDevice_name() != null) {
            // Only the part before the first comma is shown: "Lamp,Switch" displays "Lamp", and a
            // name with no comma is shown whole.
            helper.setText(R.id.item_device_command_tv, bean.getDevice_name().split(",")[0]);
        } else {
            helper.setText(R.id.item_device_command_tv, "");
        }


        if (bean.getShow_info() != null && !"".equals(bean.getShow_info())) {
            helper.setText(R.id.item_device_tv_show_info, bean.getShow_info());
        } else {
            helper.setText(R.id.item_device_tv_show_info, "");
        }

        // Only the exact string "1" hides the red point; null or any other value shows it.
        if ("1".equals(bean.getObserve_status())) {
            //关注中
            helper.setVisible(R.id.item_device_red_point, false);
        } else {
            //未关注
            helper.setVisible(R.id.item_device_red_point, true);

        }

        // Without a network the image load is skipped and the default drawable is set, the same as
        // for a missing icon.
        if (NetworkUtil.isNetworkAvailable()) {
            //网络正常

            if (bean.getIcon() != null) {
                Glide.with(MainApplication.getInstance()).load(bean.getIcon()).into((ImageView) helper.getView(R.id.item_logo_img));
            } else {
                //设置默认的图片
                ((ImageView) helper.getView(R.id.item_logo_img)).setImageResource(R.drawable.icon_device_general_equipment);
            }

        } else {
            //设置默认的图片
            ((ImageView) helper.getView(R.id.item_logo_img)).setImageResource(R.drawable.icon_device_general_equipment);
        }


    }
}
