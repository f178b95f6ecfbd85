/*
 * Queries a taxi order's status: requestTaxiStatus writes a log line, then forwards the user id,
 * order id and status string to TaxiStatusModel, which holds this presenter and replies through
 * showTaxiStatus to the view's onStatusChanged.
 */
package com.rallerio.callback;

import com.rallerio.bean.taxi.TaxiStatus;
import com.rallerio.model.taxi.TaxiStatusModel;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.takeTaxi.callback.TaxiStatusCallback;

public class TaxiStatusPresenter {
    private TaxiStatusCallback view;
    private TaxiStatusModel model;
    public TaxiStatusPresenter(TaxiStatusCallback view){
        this.view = view;
        model = new TaxiStatusModel(this);
    }

    public void showTaxiStatus(TaxiStatus status){
        view.onStatusChanged(status);
    }
    public void requestTaxiStatus(String userId , String orderId , String status){
        LogUtil.log("调用打车订单状态查询的方法");
        model.queryOrderStatus(userId,orderId,status);
    }
    /**
     * A failure stops here, so the view gets no callback.
     */
    public void onError(Throwable e){}
}
