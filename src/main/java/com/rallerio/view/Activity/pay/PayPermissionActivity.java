/*
 * Lets the user grant an Alipay fund authorization and shows whether one is already in place. Each
 * resume queries the authorization status, and the reply enables the request button only when that
 * status is 0. Tapping the button asks the backend to create an authorization request; its reply
 * supplies an order string, a way and a request id. startAlipayAuth passes the order string to the
 * SDK on a worker thread, reports the raw result with that id and way, and posts it to the
 * handler, which shows a toast with the outcome on the main thread.
 */
package com.rallerio.view.Activity.pay;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.AuthCheck;
import com.rallerio.bean.pay.AuthRequestCreate;
import com.rallerio.bean.pay.BasePayRequest;
import com.rallerio.payment.PayResult;
import com.rallerio.presenter.pay.AuthCheckPresenter;
import com.rallerio.presenter.pay.AuthRequestPresenter;
import com.rallerio.presenter.pay.PaymentPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.impl.AuthCheckCallback;
import com.rallerio.view.Activity.impl.AuthRequestCreateCallback;
import com.rallerio.view.Activity.impl.BasePayRequestCallback;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.google.gson.Gson;

import java.util.Map;

public class PayPermissionActivity extends MicroBaseActivity implements View.OnClickListener,AuthRequestCreateCallback,BasePayRequestCallback,AuthCheckCallback{
    private RelativeLayout titleLayout;
    private ImageView backImage;
    private AuthCheckPresenter authStatusPresenter;
    private Button permissionButton;
    private AuthRequestPresenter authRequestPresenter;
    private MainApplication app;
    private ProfileInfo profile;
    private PaymentPresenter authResultReporter;
    private String authRequestId;
    private String authWay;
    private String authOrderString;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled, and msg.obj must be the SDK's string map or the cast fails.
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayPermissionActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayPermissionActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void startAlipayAuth(final String orderString) {
        // requestId and way are copied before the thread starts. The report then uses the values
        // from the reply that started this run, even if a later reply overwrites the fields.
        final String requestId = authRequestId;
        final String way = authWay;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                com.alipay.sdk.app.b alipay = new com.alipay.sdk.app.b(PayPermissionActivity.this);
                Map<String, String> result = alipay.b(orderString, true);
                LogUtil.log("授权结果"+new Gson().toJson(result));
                // The result is reported only when a profile, a request id and a way are all
                // present; the toast is posted either way.
                if (profile !=null && requestId != null && way !=null){
                    authResultReporter.submitFundAuthResult(profile,requestId,way,new Gson().toJson(result));
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onResult(AuthCheck authCheck) {
        LogUtil.log("授权状态查询的结果："+new Gson().toJson(authCheck));
        String  status= authCheck.getStatus();
        // A status other than "success" leaves the button as it was, which after initView means
        // disabled.
        if ("success".equals(status)){
            int authStatus = authCheck.getFund_auth_status();
            // fund_auth_status 0 enables the button for a new request; any other value disables it
            // and shows it as done.
            if (authStatus ==0){
                LogUtil.log("未授权");
                permissionButton.setEnabled(true);
                permissionButton.setBackgroundResource(R.drawable.btn_pay_permission_bg_nomal);
                permissionButton.setText("支付宝预授权");
            }else {
                LogUtil.log("已授权");
                permissionButton.setEnabled(false);
                permissionButton.setBackgroundResource(R.drawable.btn_pay_permission_bg_finish);
                permissionButton.setText("已完成预授权");
            }
        }
    }

    @Override
    public void onResult(AuthRequestCreate authRequestCreate) {
        LogUtil.log("预授权申请结果："+new Gson().toJson(authRequestCreate));
        String status = authRequestCreate.getStatus();
        if ("success".equals(status)){
            AuthRequestCreate.FundAuth3rdParams authRequestCreateParams = authRequestCreate.getFund_auth_3rd_params();
            authOrderString = authRequestCreateParams.getOrderString();
            authWay = authRequestCreate.getFund_auth_3rd_way();
            authRequestId = authRequestCreate.getFund_auth_request_id();
            // If the reply lacks an order string, nothing starts and no message is posted, so no
            // toast appears.
            if (authOrderString !=null){
                startAlipayAuth(authOrderString);
            }
        }
    }

    @Override
    public void onResult(BasePayRequest basePayRequest) {
        // Only logs the BasePayRequest reply; nothing on screen changes.
        LogUtil.log("预授权结果回调后台："+new Gson().toJson(basePayRequest));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_permission;
    }

    @Override
    protected void initView() {
        titleLayout =(RelativeLayout) findViewById(R.id.rl_title_pay);
        backImage = (ImageView)findViewById(R.id.img_back);
        permissionButton = (Button)findViewById(R.id.btn_permission_request);
        app = MainApplication.getInstance();
        profile = app.getProfile();
        // The button starts disabled and marked as done, so it cannot be tapped until the status
        // check in onResume reports 0.
        permissionButton.setEnabled(false);
        permissionButton.setBackgroundResource(R.drawable.btn_pay_permission_bg_finish);
        permissionButton.setText("已完成预授权");
        authStatusPresenter = new AuthCheckPresenter(this);
        authRequestPresenter = new AuthRequestPresenter(this);
        authResultReporter = new PaymentPresenter(this);
        initTitleBar();
    }

    // Pushes the title bar below the status bar
    private void initTitleBar(){
        // getIdentifier returns 0 when the dimension is not found, and before KITKAT the height
        // also stays 0, which gives no top margin.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        // The cast requires the title layout's parent to be a RelativeLayout; setLayoutParams is
        // called again so that the new margin is applied.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);

        titleLayout.setLayoutParams(params);
    }
    @Override
    protected void initData() {
        backImage.setOnClickListener(this);
        permissionButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_permission_request:
                LogUtil.log("点击按钮");
                // Without a profile the tap does nothing.
                if (profile !=null){
                    authRequestPresenter.requestAuth(profile,"alipay");
                }
                break;
                default:
                    break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume means that coming back to the screen refreshes the button
        // state.
        if (profile !=null){
            authStatusPresenter.requestAuthCheck(profile);
        }

    }
}
