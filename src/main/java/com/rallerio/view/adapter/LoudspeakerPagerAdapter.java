/*
 * Pages through DeviceConfig entries in a ViewPager. The page at the last position is always an
 * "add speaker" panel, and earlier pages show a device's name and Wi-Fi text. instantiateItem
 * inflates a page, adds it to the container, sets a click handler, binds it and records it in
 * views by position. destroyItem removes the page and empties its slot. Clicking the last page
 * starts LSpeakerAYAHHOMEActivity, and clicking any other page starts LSpeakerSetMainActivity with
 * that page's config attached.
 */
package com.rallerio.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.loudspeaker.DeviceConfig;
import com.rallerio.view.Activity.loudspeaker.LSpeakerAYAHHOMEActivity;
import com.rallerio.view.Activity.loudspeaker.LSpeakerSetMainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoudspeakerPagerAdapter extends PagerAdapter {
    private List<DeviceConfig> configs;
    /**
     * Indexed by page position and holds null for pages that are not currently instantiated.
     */
    private List<View> views;
    private Context context;

    public LoudspeakerPagerAdapter(Context context, List<DeviceConfig> configs) {
        this.configs = configs;
        views = new ArrayList<>();
        this.context = context;
    }

    private void bindItem(DeviceConfig config, int position, View view) {
        RelativeLayout rlInfo = (RelativeLayout) view.findViewById(R.id.rl_lspeake_info);
        RelativeLayout rlAdd = (RelativeLayout) view.findViewById(R.id.rl_add_lspeaker);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        // The last config entry is never shown as a device. For example, with 3 configs, positions
        // 0 and 1 show device info and position 2 shows the add panel.
        if (position == configs.size() - 1) {
            rlAdd.setVisibility(View.VISIBLE);
            rlInfo.setVisibility(View.GONE);
        } else {
            rlAdd.setVisibility(View.GONE);
            rlInfo.setVisibility(View.VISIBLE);

            // A null or empty device name falls back to the fixed title "爱芽".
            if (config.getDevice_name() == null || "".equals(config.getDevice_name())) {
                tvTitle.setText("爱芽");
            } else {
                tvTitle.setText(config.getDevice_name());
            }
            // A null Wi-Fi value leaves the freshly inflated layout's default text in place.
            if (config.getWifi() != null) {
                tvInfo.setText(config.getWifi());
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Emptying the slot instead of removing it keeps later entries aligned with their
        // positions. instantiateItem padded the list far enough for this index.
        views.set(position, null);
    }

    @Override
    public int getCount() {
        // The count includes the trailing add page, because that page is drawn for the last config
        // entry.
        return configs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // 加载了item视图,以及加入到了adapter视图中
        View xmView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_ayay_lspeaker, container, false);
        // The pager expects instantiateItem to attach the page itself and return a key object,
        // which here is the page view.
        container.addView(xmView);
        xmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the page is created and compared with the list size at
                // click time.
                if (position == configs.size() - 1) {
                    //添加
                    Intent intent = new Intent(context, LSpeakerAYAHHOMEActivity.class);
                    context.startActivity(intent);
                } else {
                    //音箱信息
                    Intent intent = new Intent(context, LSpeakerSetMainActivity.class);
                    // The cast selects the Serializable overload of putExtra, so the receiving
                    // activity reads the config back under "device_config".
                    intent.putExtra("device_config", (Serializable) configs.get(position));
                    context.startActivity(intent);
                }
            }
        });

        bindItem(configs.get(position), position, xmView);

        // Pads with nulls so set(position) is valid even when pages are created out of order. For
        // example, creating position 3 first on an empty list adds four nulls, and slot 3 is then
        // filled.
        while (views.size() <= position) {
            views.add(null);
        }
        views.set(position, xmView);
        return xmView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
