/*
 * Builds one ImageView per drawable id when the ViewPager asks for a page, and removes it when the
 * page is destroyed.
 */
package com.rallerio.setting.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages of full-size images, one per drawable id, for the welcome pager.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private final int[] banners;
    private final Context context;

    public BannerPagerAdapter(int[] banners, Context context) {
        this.banners = banners;
        this.context = context;
    }

    @Override
    public int getCount() {
        return banners.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check
        // matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(banners[position]);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A page that comes back later gets a newly built ImageView.
        container.removeView((View) object);
    }
}
