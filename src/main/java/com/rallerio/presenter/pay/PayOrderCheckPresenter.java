/*
 * Checks an order's payment status. requestOrderCheck passes the profile and an int to
 * QueryOrderStatus.queryOrderStatus, and the isPayOrder result given to showOrderCheck goes to the
 * PayOrderListener's onPayOrderGet.
 */
package com.rallerio.presenter.pay;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.isPayOrder;
import com.rallerio.model.pay.QueryOrderStatus;
import com.rallerio.view.main.PayOrderListener;

public class PayOrderCheckPresenter {
    private QueryOrderStatus model;
    private PayOrderListener view;

    public PayOrderCheckPresenter(PayOrderListener view) {
        this.view = view;
        this.model = new QueryOrderStatus(this);
    }

    public void requestOrderCheck(ProfileInfo info, int data) {
        // data is handed over as is; no range check is made here.
        model.queryOrderStatus(info,data);
    }

    public void showOrderCheck(isPayOrder payOrder) {
        view.onPayOrderGet(payOrder);
    }

    public void onError(Throwable error){

    }
}
