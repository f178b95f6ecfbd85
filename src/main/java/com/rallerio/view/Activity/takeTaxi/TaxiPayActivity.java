/*
 * Shows the taxi pay screen titled 打车 and holds a handler that turns a payment result message into
 * a success or failure toast.
 */
package com.rallerio.view.Activity.takeTaxi;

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

/**
 * 打车支付页面，处理支付结果消息
 */
public class TaxiPayActivity extends MicroBaseActivity {

    private TextView titleText;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(TaxiPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TaxiPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_taxi_pay;
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.title_tv);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        titleText.setText("打车");
    }

}
