/*
 * Loads a taxi order, shows its amount, title, number and detail rows, and lets the user pay it
 * through the Alipay SDK. On resume, an order id from the intent triggers an order request. Its
 * reply, onOrderInfo, stores the amount, order number and status that the later steps use. Tapping
 * the confirm button on an unpaid order asks the pay presenter for request parameters.
 * onPayRequest passes the returned order string to startAlipay, which calls the SDK off the main
 * thread, reports the raw result to the backend, and hands it to a main-thread handler that
 * updates the button and shows a toast.
 */
package com.rallerio.view.Activity.pay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.PayRequestCreate;
import com.rallerio.bean.pay.PayResultCreate;
import com.rallerio.bean.taxi.OrderInfo;
import com.rallerio.payment.PayResult;
import com.rallerio.callback.TaxiOrderPresenter;
import com.rallerio.presenter.pay.PayRequestPresenter;
import com.rallerio.presenter.pay.PayResultPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.impl.PayOrderCallback;
import com.rallerio.view.widget.LoadingDialogHelper;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class PayOrderActivity extends MicroBaseActivity implements View.OnClickListener,PayOrderCallback {
    private ImageButton backButton;
    private TextView titleView;
    private String orderNo;
    private int amount;
    private RelativeLayout payMethodLine;
    private RelativeLayout payMethodList;
    private TextView totalView;
    private TextView detailValueView;
    private RecyclerView detailList;         //订单详情列表
    private Button paySureButton;                //确认支付按钮
    private PayRequestPresenter payPresenter;
    private PayResultPresenter payResultReporter;
    private ProfileInfo profile;
    private MainApplication app;
    private String orderId;
    private TaxiOrderPresenter orderPresenter;
    private TextView orderNumberView;
    private int orderStatus;
    /**
     * The SDK call runs on its own thread, and its result reaches the UI only through handler,
     * because views may be changed only on the main thread.
     */
    private void startAlipay(final String orderString) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                com.alipay.sdk.app.b alipay = new com.alipay.sdk.app.b(PayOrderActivity.this);
                Map<String, String> result = alipay.b(orderString, true);
                LogUtil.log("支付结果"+new Gson().toJson(result));
                // The raw result map is sent as JSON together with orderNo and amount from
                // onOrderInfo, so those fields must already be set when payment starts.
                payResultReporter.requestPayResult(profile,orderNo,amount,"alipay",new Gson().toJson(result));
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Created on the main thread together with the activity, so messages posted from the payment
     * thread are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySureButton.setText("订单已支付");

                        Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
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
        return R.layout.activity_pay_order;
    }

    @Override
    public void onPayRequest(PayRequestCreate payRequestCreate) {
        LogUtil.log("订单支付所需参数"+new Gson().toJson(payRequestCreate));
        String result = payRequestCreate.getStatus();
        String payRequestId = payRequestCreate.getPay_request_id();

        // Pay_3rd_params must be present in the reply; its order string is what goes to the SDK.
        PayRequestCreate.Pay3rdParams payparams = payRequestCreate.getPay_3rd_params();
        String orderString = payparams.getOrderString();
        startAlipay(orderString);
    }

    @Override
    public void onPayResult(PayResultCreate payResultCreate) {
        // Only logs the status the backend returned for the reported result.
        LogUtil.log("支付结果回调给后台后的返回状态:"+payResultCreate.getStatus());
    }

    @Override
    public void onOrderInfo(OrderInfo orderInfo) {
        // amount, orderNo and orderStatus are kept in fields because onClick and the payment
        // thread read them later.
        amount = orderInfo.getAmount();
        String orderTitle = orderInfo.getTitle();
        orderNo = orderInfo.getOrder_id();
        orderStatus = orderInfo.getOrder_status();
        List<OrderInfo.Order_detail> details = orderInfo.getDetail();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailList.setLayoutManager(linearLayoutManager);
        OrderDetailAdapter adapter = new OrderDetailAdapter(details,this);
        detailList.setAdapter(adapter);
        // The amount is divided by 100 as a double for display, e.g. 1250 shows as ¥12.5 and 1000
        // shows as ¥10.0.
        totalView.setText("¥"+String.valueOf((double) amount/100));
        detailValueView.setText(orderTitle);
        orderNumberView.setText(orderNo);
        // Status 0 is the only unpaid case, where the button offers payment. Any other status
        // shows the order as paid and hides the payment method rows.
        if (orderStatus ==0){
            paySureButton.setText("确认支付"+String.valueOf((double) amount/100)+"元");
        }else {
            paySureButton.setText("订单已支付");
            payMethodLine.setVisibility(View.GONE);
            payMethodList.setVisibility(View.GONE);
        }


    }

    @Override
    protected void initView() {
        // Each presenter is given this activity as its callback.
        orderPresenter=  new TaxiOrderPresenter(this);
        payPresenter = new PayRequestPresenter(this);
        payResultReporter = new PayResultPresenter(this);
        app = (MainApplication) this.getApplication();
        app.addActivity(this);
        profile = app.getProfile();
        titleView = (TextView) findViewById(R.id.title_tv);
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        totalView =(TextView) findViewById(R.id.pay_total_tv);
        detailValueView = (TextView)findViewById(R.id.order_detail_value_tv);
        orderNumberView = (TextView)findViewById(R.id.order_number);
        payMethodLine = (RelativeLayout)findViewById(R.id.pry_method_line);
        payMethodList = (RelativeLayout)findViewById(R.id.list_pay_method_rl);
        detailList = (RecyclerView) findViewById(R.id.rl_list);
        paySureButton = (Button)findViewById(R.id.pay_sure);
    }

    @Override
    protected void initData() {

        backButton.setOnClickListener(this);
        paySureButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // orderId comes from the intent extra "orderId"; without it, onResume requests nothing.
        orderId = getIntent().getStringExtra("orderId");
        titleView.setText("支付");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.pay_sure:
                // Payment starts only for an unpaid order; for any other status the button just
                // closes the screen.
                if (orderStatus ==0){
                    payPresenter.requestPayRequest(profile,orderNo,"alipay");
                }else {
                   finish();
                }

                break;
                default:
                    break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("orderId:#"+orderId);
        // The order is fetched on every resume, so coming back to the screen refreshes the amount,
        // status and rows.
        if (orderId !=null){
            LoadingDialogHelper.showLoading(this);
            orderPresenter.requestTaxiOrder(profile,orderId);
        }
    }
}
