package com.rallerio.presenter;

import com.rallerio.bean.Status;
import com.rallerio.model.TaxiOrderModel;
import com.rallerio.view.Fragment.callback.StatusCallback;

public class OrderStatusPresenter {

    private TaxiOrderModel model;
    private StatusCallback view;

    public OrderStatusPresenter(StatusCallback view) {
        model = new TaxiOrderModel(this);
        this.view = view;
    }

    /**
     * Forwards the Status produced by queryOrder to onStatusUpdated.
     */
    public void onOrderStatus(Status status) {
        view.onStatusUpdated(status);
    }

    /**
     * orderId, merId and paramContent are passed on unchanged, in this order.
     */
    public void queryOrder(String orderId, String merId, String paramContent) {
        model.queryOrder(orderId, merId, paramContent);
    }

    public void onError(Throwable e) {
    }
}
