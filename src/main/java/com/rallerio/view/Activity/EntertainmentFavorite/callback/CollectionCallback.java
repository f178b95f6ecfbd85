/*
 * Callback that hands back one loaded page of favorites, together with a page flag where 0 means a
 * first-page load.
 */
package com.rallerio.view.Activity.EntertainmentFavorite.callback;

import com.rallerio.bean.EntertainmentFavorite.EntertainmentFavoriteBean;

public interface CollectionCallback {
    /**
     * 收藏的音乐的列表加载成功后的回调
     * @param collectionBean 收藏列表数据
     */
    void onCollectionsLoaded(EntertainmentFavoriteBean collectionBean, int mNextRequestPage);
}
