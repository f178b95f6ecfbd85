/*
 * Shows how long the user has waited for a taxi and polls the order status until the order leaves
 * the waiting state. initListener reads userId, orderId and status, seeds the start time from the
 * "wait_time" preference that TaxiOrderActivity writes, sends the first request and starts a
 * one-second ticker that redraws the elapsed time. Each success reply does one of three things: it
 * shows a message dialog and closes (311), hands over to TaxiOrderActivity (400 or 500), or
 * schedules another request five seconds later. The cancel card opens a dialog whose onCancel
 * sends the cancel request, and a "200" cancel reply closes the page.
 */
package com.rallerio.view.Activity.takeTaxi;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.taxi.TakeTaxiResp;
import com.rallerio.bean.taxi.TaxiStatus;
import com.rallerio.callback.TaxiCallPresenter;
import com.rallerio.callback.TaxiStatusPresenter;
import com.rallerio.setting.util.DateUtil;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.takeTaxi.callback.TakeTaxiCallback;
import com.rallerio.view.Activity.takeTaxi.callback.TaxiStatusCallback;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TaxiCancelDialog;
import com.rallerio.view.widget.TaxiWaitingDialog;

/**
 * 打车等待页面：轮询订单状态并显示已等待时间
 */
public class TaxiWaitActivity extends MicroBaseActivity implements TakeTaxiCallback, TaxiStatusCallback {

    private TextView titleText;
    private TextView waitingTimeText;
    private CardView cancelCard;

    private String userId;
    private String orderId;
    private String status;
    private TaxiStatusPresenter statusPresenter;
    private TaxiCallPresenter cancelPresenter;
    /**
     * Epoch milliseconds that the elapsed time is measured from; read once in initListener.
     */
    private long waitStartTime;
    private CountDownTimer pollTimer;
    /**
     * Set in onDestroy so that a reply arriving after close touches no views.
     */
    private boolean destroyed = false;
    private CountDownTimer elapsedTimer;

    private void requestStatus() {
        statusPresenter.requestTaxiStatus(userId, orderId, status);
    }

    private void startElapsedTimer() {
        // 每秒重启一次，刷新等待时间
        elapsedTimer = new CountDownTimer(1 * 1 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Restarting inside onFinish loops the one-second countdown indefinitely. The
                // timer is held in elapsedTimer.
                this.cancel();
                this.start();
                // The text is refreshed after the restart, once per completed second.
                waitingTimeText.setText(formatElapsed());
            }
        }.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_taxi_waiting;
    }

    @Override
    public void onTaxiConfirmed(TakeTaxiResp bean) {

    }

    @Override
    public void onStatusChanged(TaxiStatus bean) {
        if (destroyed) {
            return;
        }
        // A reply whose status is not "success" schedules no further poll.
        if ("success".equals(bean.getStatus())) {
            if ("311".equals(bean.getOrder_status())) {
                //显示订单描述后关闭页面
                TaxiWaitingDialog taxiWaitingDialog = new TaxiWaitingDialog(TaxiWaitActivity.this, new DialogActionListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                // The order description becomes the dialog message, and either button then
                // finishes the page.
                taxiWaitingDialog.setMessage(bean.getOrder_describe());
            } else if ("400".equals(bean.getOrder_status()) || "500".equals(bean.getOrder_status())) {
                // Order status 400 or 500 opens the order page and closes this one.
                navigateToOrder();
            } else {
                // Any other success status polls again after 1 * 5 * 1000 = 5000 ms; a new timer
                // per reply chains the polls one at a time.
                pollTimer = new CountDownTimer(1 * 5 * 1000, 1 * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        pollTimer.cancel();
                        LogUtil.log("******************************cancel****Taxi*************************************************");
                        requestStatus();
                    }
                };
                pollTimer.start();
            }
        }
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.title_tv);
        waitingTimeText = (TextView) findViewById(R.id.waiting_time_tv);
        cancelCard = (CardView) findViewById(R.id.taxi_cancel_cv);
    }

    @Override
    public void onTaxiCancelled(TakeTaxiResp bean) {
        if ("200".equals(bean.getMessage_body().getCode())) {
            // Only a "200" code shows the server message and closes; other codes leave the page
            // waiting.
            ToastUtils.show(this, bean.getMessage_body().getContent());
            finish();
        }
    }

    @Override
    protected void initData() {

        statusPresenter = new TaxiStatusPresenter(this);
        cancelPresenter = new TaxiCallPresenter(this);

        cancelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request goes out from the dialog's onCancel callback; its onConfirm
                // does nothing.
                TaxiCancelDialog taxiCancelDialog = new TaxiCancelDialog(TaxiWaitActivity.this, new DialogActionListener() {
                    @Override
                    public void onCancel() {
                        //取消订单
                        cancelPresenter.requestTaxiCancel(userId);
                    }

                    @Override
                    public void onConfirm() {

                    }
                });
            }
        });
    }

    @Override
    protected void initListener() {
        titleText.setText("打车");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId");
            orderId = bundle.getString("orderId");
            status = bundle.getString("status");
        }

        // Falls back to the current time when no start was saved, so the display starts at zero.
        // For example, a start saved 95 s ago passes 95000 ms to DateUtil.formatDuration.
        waitStartTime = PreferenceUtil.getInstance().getLong("wait_time", System.currentTimeMillis());
        waitingTimeText.setText(formatElapsed());

        requestStatus();
        // The ticker's first redraw comes about 1000 ms after the initial text set above.
        startElapsedTimer();
    }

    /**
     * 跳转到订单信息页面
     */
    private void navigateToOrder() {
        Intent intent = new Intent(this, TaxiOrderActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("orderId", orderId);
        // Status "0" is passed whatever the reply said, so TaxiOrderActivity opens its confirm
        // form first and its own status request decides the rest.
        intent.putExtra("status", "0");
        startActivity(intent);
        // finish drops this page so that going back from the order page does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // The poll timer and the elapsed-time ticker are cancelled here.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }
    }

    private String formatElapsed() {
        // Milliseconds since waitStartTime, recomputed on every call rather than counted by the
        // ticker.
        long elapsed = System.currentTimeMillis() - waitStartTime;
        return DateUtil.formatDuration(elapsed);
    }

}
