/*
 * Callback that receives the result of removing a favorite, which carries a status and the removed
 * item's index.
 */
package com.rallerio.view.Activity.EntertainmentFavorite.callback;

import com.rallerio.bean.EntertainmentFavorite.deleteBean;

public interface DeleteCallback {
    /**
     * 取消收藏成功后的回调
     *
     * @param deleteBean 取消收藏的结果
     */
    void onDeleteResult(deleteBean deleteBean);
}
