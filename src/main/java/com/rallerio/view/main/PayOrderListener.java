/*
 * Callback interface with a single method that receives an isPayOrder response once it has been
 * fetched.
 */
package com.rallerio.view.main;

import com.rallerio.bean.pay.isPayOrder;

public interface PayOrderListener {
    void onPayOrderGet(isPayOrder response);
}
