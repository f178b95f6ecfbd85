/*
 * Screen that sets its title and holds a main-thread handler for payment results. The handler
 * turns a message whose what is 1 and whose object is a string map into a PayResult. It then shows
 * a toast for success or failure.
 */
package com.rallerio.view.Activity.pay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.R;
import com.rallerio.payment.PayResult;
import com.rallerio.view.Activity.impl.MicroBaseActivity;

import java.util.Map;

public class PayFinishActivity extends MicroBaseActivity {
    private TextView titleView;
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj must be a Map of strings or the cast fails; messages with any other
                    // what are ignored.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayFinishActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(PayFinishActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_finish;
    }

    @Override
    protected void initView() {
        // titleView is assigned here and used in initListener, so initListener must run after
        // initView.
        titleView = (TextView) findViewById(R.id.title_tv);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        titleView.setText("支付");
    }
}
