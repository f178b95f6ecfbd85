// Stand-in for youth Banner library: page click callback; the real library can't be had here.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
