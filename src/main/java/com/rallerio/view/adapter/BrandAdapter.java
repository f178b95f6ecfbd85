/*
 * Binds Brands items to rows of the shared recycler adapter base class. Each row shows the brand
 * name, then either an add label or a tip view chosen by the status string, then a logo. The logo
 * is loaded by Glide from the brand's image URL, or reset to a default icon when there is none.
 */
package com.rallerio.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.smartdevice.Brands;
import com.rallerio.setting.adapter.BaseRecyclerAdapter;
import com.rallerio.setting.adapter.BaseViewHolder;
import com.rallerio.setting.util.StringUtil;

import java.util.List;

public class BrandAdapter extends BaseRecyclerAdapter<Brands, BaseViewHolder> {
    public BrandAdapter(@LayoutRes int layoutResId, @Nullable List<Brands> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Brands item) {
        helper.setText(R.id.item_device_brand_tv, item.getBrand_name());
        // Calling equals on the literal means a null status never throws and simply falls through.
        // Statuses "2" and "3" both show the "已添加" label, and "1" shows "+添加". Any other value
        // hides the label and shows the tip view instead. Every branch sets both views, so a
        // recycled row never keeps the previous item's state.
        if ("2".equals(item.getStatus())) {
            helper.setVisible(R.id.item_add_tv, true);
            helper.setVisible(R.id.item_tip_tv, false);
            helper.setText(R.id.item_add_tv, "已添加");
        } else if ("1".equals(item.getStatus())) {
            helper.setVisible(R.id.item_add_tv, true);
            helper.setVisible(R.id.item_tip_tv, false);
            helper.setText(R.id.item_add_tv, "+添加");
        } else if ("3".equals(item.getStatus())) {
            helper.setVisible(R.id.item_add_tv, true);
            helper.setVisible(R.id.item_tip_tv, false);
            helper.setText(R.id.item_add_tv, "已添加");
        } else {
            helper.setVisible(R.id.item_add_tv, false);
            helper.setVisible(R.id.item_tip_tv, true);
        }
        // Both branches write the logo view, because a reused row would otherwise still show
        // another brand's image.
        if (!StringUtil.isEmpty(item.getBrand_image_url())) {
            // Passing the application instance means the load is not tied to a particular
            // activity's lifecycle.
            Glide.with(MainApplication.getInstance())
                    .load(item.getBrand_image_url())
                    .into((ImageView) helper.getView(R.id.item_device_brand_img));
        } else {
            // Cancels any pending load on the recycled view and puts back the default icon.
            ImageView logo = helper.getView(R.id.item_device_brand_img);
            Glide.clear(logo);
            logo.setImageResource(R.drawable.device_default_icon);
        }
    }
}
