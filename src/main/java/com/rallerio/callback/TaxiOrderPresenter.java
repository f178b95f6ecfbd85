/*
 * Loads one taxi order's details: requestTaxiOrder passes the profile and order id to
 * OrderDetailModel, which is built with this presenter and answers through showTaxiOrder, and that
 * hands the OrderInfo to the view's onOrderInfo.
 */
package com.rallerio.callback;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.taxi.OrderInfo;
import com.rallerio.model.taxi.OrderDetailModel;
import com.rallerio.view.Activity.impl.PayOrderCallback;

public class TaxiOrderPresenter {

    private OrderDetailModel model;
    private PayOrderCallback view;

    public TaxiOrderPresenter(PayOrderCallback view ) {
        model = new OrderDetailModel(this);
        this.view = view ;
    }

    public void requestTaxiOrder(ProfileInfo userInfo, String uuidOrderId) {
        model.fetchOrderDetail(userInfo, uuidOrderId);
    }

    public void showTaxiOrder(OrderInfo orderInfo ) {
        view.onOrderInfo(orderInfo);
    }

    /**
     * An error ends here and produces no call to the view.
     */
    public void onError(Throwable throwable) {

    }
}
