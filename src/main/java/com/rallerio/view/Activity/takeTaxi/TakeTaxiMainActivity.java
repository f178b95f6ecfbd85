/*
 * Entry screen for a taxi order. It spins a progress image, reads userId, orderId and type from
 * the launching intent's data URI, and asks TaxiStatusPresenter for the order status. On a
 * "success" reply it opens TaxiOrderActivity or TaxiFinishActivity according to the order status
 * and closes itself. A 3-second timer started alongside the request opens TaxiOrderActivity
 * anyway. initData uses the back button found in initView, and initListener uses the presenter
 * made in initData, so the base class has to call these three hooks in that order.
 */
package com.rallerio.view.Activity.takeTaxi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.taxi.TaxiStatus;
import com.rallerio.callback.TaxiStatusPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.takeTaxi.callback.TaxiStatusCallback;

public class TakeTaxiMainActivity extends MicroBaseActivity implements TaxiStatusCallback {

    private ImageButton backButton;
    private TextView titleView;
    private String userId;
    private String orderId;
    private String type;
    private TaxiStatusPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_taxi_main;
    }

    @Override
    protected void initView() {
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        titleView = (TextView) findViewById(R.id.title_tv);
        ImageView progressImg = (ImageView)findViewById(R.id.progressImg);
        Animation progressAnimation = AnimationUtils.loadAnimation(this,R.anim.take_taxi_progressbar);
        // The LinearInterpolator keeps the loading animation at a constant speed instead of easing
        // in and out.
        LinearInterpolator lin = new LinearInterpolator();
        progressAnimation.setInterpolator(lin);
        progressImg.startAnimation(progressAnimation);
    }

    @Override
    protected void initData() {
        presenter = new TaxiStatusPresenter(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        titleView.setText("打车");
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Without data on the intent, all three fields stay null and the status request is still
        // sent.
        if(uri != null){
            String value = uri.toString();
            LogUtil.log("*************" + value);
            // Only the part after the first "?" is split into key=value pairs; a string without
            // "?" is split whole. A string ending in ?userId=7&orderId=9&type=1 yields userId "7",
            // orderId "9" and type "1". Keys are matched by prefix, and each value is everything
            // after the first "=".
            int firIndex = value.indexOf("?");
            if(firIndex != -1)
                value = value.substring(firIndex + 1);
            String[] values = value.split("&");
            for(String str : values){
                if(str.startsWith("userId")){
                    userId = str.substring((str.indexOf("=") + 1));
                }else if(str.startsWith("orderId")){
                    orderId = str.substring((str.indexOf("=") + 1));
                }else if(str.startsWith("type")){
                    type = str.substring((str.indexOf("=") + 1));
                }
            }
        }
        requestStatus();

        // Fires once after 3000 ms and, unless a status reply or the user has closed this screen,
        // opens the order screen with the fixed status "300"; onTick does nothing.
        CountDownTimer downTimer = new CountDownTimer(3000,1000){
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                this.cancel();
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(TakeTaxiMainActivity.this,TaxiOrderActivity.class);
                intent.putExtra("userId",userId);
                intent.putExtra("orderId",orderId);
                intent.putExtra("status","300");
                startActivity(intent);
                finish();
            }
        };

        downTimer.start();

    }

    private void requestStatus(){
        LogUtil.log("请求打车订单状态:" + orderId);
        presenter.requestTaxiStatus(userId,orderId,type);
    }

    @Override
    public void onStatusChanged(TaxiStatus taxiStatus) {
        LogUtil.log("__taxiStatus_:" + taxiStatus.toString());
        LogUtil.log("打车状态####：" + taxiStatus.getOrder_status());
        // Replies whose status is not "success" are ignored, so only the timer then leaves this
        // screen. Order status "0" goes to the order screen, "400" and "410" go to the finish
        // screen, and any other status just closes. Every success branch ends in finish().
        if("success".equals(taxiStatus.getStatus())) {
            if ("0".equals(taxiStatus.getOrder_status())) {
                Intent intent = new Intent(this, TaxiOrderActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("orderId", orderId);
                intent.putExtra("status", taxiStatus.getOrder_status());
                startActivityForResult(intent, 0);
            } else if ("400".equals(taxiStatus.getOrder_status()) || "410".equals(taxiStatus.getOrder_status())) {
                Intent intent = new Intent(this, TaxiFinishActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("orderId", orderId);
                intent.putExtra("status", taxiStatus.getOrder_status());
                startActivityForResult(intent, 1);
            } else {
                finish();
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen closes only on RESULT_OK with the extra result "1", which TaxiFinishActivity
        // sets when it leaves by back, by cancel or on a presenter reply. Both request codes are
        // handled the same way.
        switch (resultCode){
            case Activity.RESULT_OK:
                switch (requestCode){
                    case 0:
                        if(data != null && data.getExtras() != null && "1".equals(data.getExtras().getString("result")))
                            finish();
                        break;
                    case 1:
                        if(data != null && data.getExtras() != null && "1".equals(data.getExtras().getString("result")))
                            finish();
                        break;
                }
        }
    }
}
