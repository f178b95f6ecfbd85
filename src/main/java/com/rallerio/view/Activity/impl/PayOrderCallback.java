/*
 * Callback with three methods, one each for an OrderInfo, a PayRequestCreate and a PayResultCreate
 * result.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.pay.PayRequestCreate;
import com.rallerio.bean.pay.PayResultCreate;
import com.rallerio.bean.taxi.OrderInfo;

public interface PayOrderCallback {

    void onOrderInfo(OrderInfo orderInfo);

    void onPayRequest(PayRequestCreate request);

    void onPayResult(PayResultCreate resultCreate);
}
