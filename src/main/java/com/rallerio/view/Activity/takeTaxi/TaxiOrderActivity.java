/*
 * Shows a taxi order in one of two layouts chosen by the launch status extra: an editable start
 * and end confirm form, or a read-only driver panel, and keeps it current by polling
 * TaxiStatusPresenter. initListener reads userId, orderId and status, lays out the views and sends
 * the first status request. Each reply arrives in onStatusChanged, which fills the views and may
 * schedule the next request on a CountDownTimer. After a confirm reply the poll repeats every
 * second; otherwise it repeats every five seconds once a driver is present. Each path that closes
 * the page sets RESULT_OK with result "1", and onDestroy stops the timers and mutes late replies.
 */
package com.rallerio.view.Activity.takeTaxi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallerio.R;
import com.rallerio.bean.taxi.TakeTaxiResp;
import com.rallerio.bean.taxi.TaxiConfirmData;
import com.rallerio.bean.taxi.TaxiDriver;
import com.rallerio.bean.taxi.TaxiStatus;
import com.rallerio.callback.TaxiCallPresenter;
import com.rallerio.callback.TaxiConfirmPresenter;
import com.rallerio.callback.TaxiStatusPresenter;
import com.rallerio.setting.util.CircleImageViewMe;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.StringUtil;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.takeTaxi.callback.TakeTaxiCallback;
import com.rallerio.view.Activity.takeTaxi.callback.TaxiStatusCallback;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TaxiWaitingDialog2;

/**
 * 打车订单页面：确认订单信息，接单后展示司机信息并轮询订单状态
 */
public class TaxiOrderActivity extends MicroBaseActivity implements TakeTaxiCallback, TaxiStatusCallback {

    private ImageButton backButton;
    private TextView titleText;
    private EditText startLocationEt;
    private EditText endLocationEt;
    private Button confirmButton;
    private RelativeLayout driverInfoLayout;
    private CircleImageViewMe driverImage;
    private TextView driverNameText;
    private TextView carBrandText;
    private RatingBar driverRatingBar;
    private TextView driverScoreText;
    private TextView orderTotalText;
    private ImageView driverCallImage;
    private TextView orderPayCountText;
    private TextView orderDescText;
    private CardView cancelCard;

    /**
     * Filled only from a reply that carries a driver; while it is empty the call button shows
     * nothing.
     */
    private String driverPhone;
    private TaxiStatusPresenter statusPresenter;
    private TaxiConfirmPresenter confirmPresenter;
    private TaxiCallPresenter cancelPresenter;
    private String userId;
    private String orderId;
    /**
     * Launch extra set in initListener; replies never overwrite it, so the "500" checks below
     * compare this value, not the reply's order status.
     */
    private String status;
    /**
     * Taken from each successful status reply and edited by the confirm tap before it is sent; it
     * stays null until the first such reply, and until then a confirm tap does nothing.
     */
    private TaxiConfirmData confirmData;
    private CountDownTimer waitTimer;
    private CountDownTimer ongoingTimer;
    /**
     * Set true by a "200" confirm reply and false by the cancel tap; while true, replies only
     * reschedule a one-second poll and the driver panel is not filled.
     */
    private boolean orderPlaced = false;
    /**
     * Set in onDestroy so that status replies arriving after the page closes are ignored instead
     * of touching views.
     */
    private boolean destroyed = false;

    private void saveWaitStartTime() {
        // TaxiWaitActivity reads this same "wait_time" key to work out how long the user has
        // waited.
        PreferenceUtil.getInstance().putLong("wait_time", System.currentTimeMillis());
    }

    private void requestStatus() {
        // statusPresenter is created in initData, so this must not run before that.
        statusPresenter.requestTaxiStatus(userId, orderId, status);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_taxi;
    }

    @Override
    public void onTaxiConfirmed(TakeTaxiResp bean) {
        // Any other code leaves orderPlaced unchanged and sends no status request.
        if ("200".equals(bean.getMessage_body().getCode())) {
            ToastUtils.show(this, bean.getMessage_body().getContent());
            saveWaitStartTime();
            orderPlaced = true;
            requestStatus();
        }
    }

    @Override
    public void onStatusChanged(TaxiStatus bean) {
        if (destroyed) {
            return;
        }
        // Only this layout block depends on a "success" status; the polling section after it runs
        // for any reply.
        if ("success".equals(bean.getStatus())) {
            confirmData = bean.getConfirmData();
            // Order status "0" refills the confirm form from the reply and puts the estimated
            // price on the button through the taxi_confirm_btn format.
            if ("0".equals(bean.getOrder_status())) {
                endLocationEt.setText(bean.getConfirmData().getEnd_name());
                startLocationEt.setText(bean.getConfirmData().getStart_name());
                // Moving the cursor to the end of the new text keeps typing appended. For example,
                // an 8-character place name puts the cursor at 8.
                endLocationEt.setSelection(endLocationEt.getText().toString().length());
                startLocationEt.setSelection(startLocationEt.getText().toString().length());
                confirmButton.setText(String.format(getResources().getString(R.string.taxi_confirm_btn), bean.getConfirmData().getEstimate_price()));
            } else if ("400".equals(bean.getOrder_status()) || "410".equals(bean.getOrder_status())) {
                confirmButton.setVisibility(View.GONE);
                driverInfoLayout.setVisibility(View.VISIBLE);
                endLocationEt.setFocusable(false);
                endLocationEt.setFocusableInTouchMode(false);
                startLocationEt.setFocusable(false);
                startLocationEt.setFocusableInTouchMode(false);
                if ("500".equals(status)) {
                    cancelCard.setVisibility(View.GONE);
                } else {
                    cancelCard.setVisibility(View.VISIBLE);
                }
            } else {
                //其他状态，返回上一页
                Intent intent = new Intent();
                intent.putExtra("result", "1");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        // With an order just confirmed, a 1 * 1 * 1000 = 1000 ms timer re-requests status; onTick
        // is empty, so only onFinish matters.
        if (orderPlaced) {
            waitTimer = new CountDownTimer(1 * 1 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    waitTimer.cancel();
                    LogUtil.log("******************************take****Taxi*************************************************");
                    // Each reply builds a new timer, so requests are chained one after another
                    // instead of running on a fixed interval.
                    requestStatus();
                }
            };
            waitTimer.start();
        } else if (bean.getDriver() != null) {
            // Driver details show once a reply carries a driver; an order still to be confirmed
            // ("0") has none.
            TaxiDriver driver = bean.getDriver();
            // Here the addresses come from the driver record, not from confirmData.
            endLocationEt.setText(driver.getEnd_name());
            startLocationEt.setText(driver.getStart_name());
            endLocationEt.setSelection(endLocationEt.getText().toString().length());
            startLocationEt.setSelection(startLocationEt.getText().toString().length());
            //司机头像
            Glide.with(this)
                    .load(driver.getDriver_avatar())
                    .placeholder(R.drawable.driver_default_headimg)
                    .into(driverImage);
            //姓名车牌
            driverNameText.setText(String.format(getResources().getString(R.string.driver_name_carnum_tv), driver.getDriver_name(), driver.getDriver_card()));
            carBrandText.setText(driver.getDriver_car_type());
            // driver_level must parse as a float, since Float.parseFloat throws
            // NumberFormatException otherwise; the same string is shown as text beside the stars.
            driverRatingBar.setRating(Float.parseFloat(driver.getDriver_level()));
            driverScoreText.setText(driver.getDriver_level());
            // The count is joined with the 单 suffix, so 12 becomes "12单".
            orderTotalText.setText(driver.getDriver_order_count() + "单");
            //订单价格
            orderPayCountText.setText(String.format(getResources().getString(R.string.taxi_price_tip), bean.getOrder_price()));
            orderDescText.setText(bean.getOrder_describe());
            // Storing the phone here enables the call button's dial prompt.
            driverPhone = driver.getDriver_phone();
            confirmButton.setVisibility(View.GONE);
            driverInfoLayout.setVisibility(View.VISIBLE);
            // Nothing in this branch makes the cancel card visible; it keeps whatever visibility
            // it already had.
            if ("500".equals(status)) {
                cancelCard.setVisibility(View.GONE);
            }

            // The driver view polls again after 1 * 5 * 1000 = 5000 ms. A reply with neither
            // orderPlaced nor a driver schedules no further poll.
            ongoingTimer = new CountDownTimer(1 * 5 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    ongoingTimer.cancel();
                    LogUtil.log("******************************ongoing****Taxi*************************************************");
                    requestStatus();
                }
            };
            ongoingTimer.start();
        }
    }

    @Override
    protected void initView() {
        // initData and initListener dereference these views, so this binding has to come before
        // them.
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        titleText = (TextView) findViewById(R.id.title_tv);
        startLocationEt = (EditText) findViewById(R.id.start_location_et);
        endLocationEt = (EditText) findViewById(R.id.end_location_et);
        confirmButton = (Button) findViewById(R.id.take_confirm_btn);
        driverInfoLayout = (RelativeLayout) findViewById(R.id.driver_info_rl);
        driverImage = (CircleImageViewMe) findViewById(R.id.driver_img);
        driverNameText = (TextView) findViewById(R.id.driver_name_tv);
        carBrandText = (TextView) findViewById(R.id.car_brand_tv);
        driverRatingBar = (RatingBar) findViewById(R.id.driver_ratingbar);
        driverScoreText = (TextView) findViewById(R.id.driver_score_tv);
        orderTotalText = (TextView) findViewById(R.id.order_total_tv);
        driverCallImage = (ImageView) findViewById(R.id.driver_call_img);
        orderPayCountText = (TextView) findViewById(R.id.order_pay_count_tv);
        orderDescText = (TextView) findViewById(R.id.order_desc_tv);
        cancelCard = (CardView) findViewById(R.id.taxi_cancel_cv);
    }

    @Override
    public void onTaxiCancelled(TakeTaxiResp bean) {
        // A cancel result carrying code "200" closes the page with the OK result.
        if ("200".equals(bean.getMessage_body().getCode())) {
            Intent intent = new Intent();
            intent.putExtra("result", "1");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void initData() {
        statusPresenter = new TaxiStatusPresenter(this);
        confirmPresenter = new TaxiConfirmPresenter(this);
        cancelPresenter = new TaxiCallPresenter(this);
        // Validates both address fields, copies them into confirmData and sends the confirm
        // request, then closes the page at once without waiting for onTaxiConfirmed.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Start is checked before end, so when both are empty only the start prompt
                // appears.
                if (StringUtil.isEmpty(startLocationEt.getText().toString())) {
                    ToastUtils.show(TaxiOrderActivity.this, "请填写出发地");
                } else if (StringUtil.isEmpty(endLocationEt.getText().toString())) {
                    ToastUtils.show(TaxiOrderActivity.this, "请填写目的地");
                } else {
                    // Before any successful status reply there is no confirmData, and a tap with
                    // both fields filled does nothing.
                    if (confirmData != null) {
                        confirmData.setStart_name(startLocationEt.getText().toString());
                        confirmData.setEnd_name(endLocationEt.getText().toString());
                        confirmPresenter.requestTaxiConfirm(confirmData);
                        Intent intent = new Intent();
                        intent.putExtra("result", "1");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        cancelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderPlaced is cleared before the cancel request so later replies no longer take
                // the one-second poll path; the page closes without waiting for onTaxiCancelled.
                orderPlaced = false;
                cancelPresenter.requestTaxiCancel(userId);
                Intent intent = new Intent();
                intent.putExtra("result", "1");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        driverCallImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty until a reply with a driver arrives, so earlier taps show no dialog.
                if (!StringUtil.isEmpty(driverPhone)) {
                    TaxiWaitingDialog2 taxiWaitingDialog = new TaxiWaitingDialog2(TaxiOrderActivity.this, new DialogActionListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    taxiWaitingDialog.setErrorText("确定拨打电话给 " + driverPhone + " ?");
                    taxiWaitingDialog.setCancelText("取消");
                    taxiWaitingDialog.setReorderText("确定");
                }
            }
        });
        // Back closes with the same OK result as every other exit.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("result", "1");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        titleText.setText("打车");
        // Without extras all three ids stay null, so updateViewsByStatus takes its else branch and
        // finishes the page, while the status request below is still sent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId");
            orderId = bundle.getString("orderId");
            status = bundle.getString("status");
        }
        // Lays out the views from the launch status before any reply, so the screen matches while
        // the first request is pending.
        updateViewsByStatus();
        requestStatus();
    }

    private void updateViewsByStatus() {
        // "0" gives the confirm form, "400" or "410" the driver panel, and anything else,
        // including null, closes the page with RESULT_OK.
        if ("0".equals(status)) {
            //订单信息确认界面
            confirmButton.setVisibility(View.VISIBLE);
            driverInfoLayout.setVisibility(View.GONE);
            endLocationEt.setFocusable(true);
            endLocationEt.setFocusableInTouchMode(true);
            endLocationEt.requestFocus();
            startLocationEt.setFocusable(true);
            startLocationEt.setFocusableInTouchMode(true);
            // startLocationEt requests focus last, so it ends up focused over endLocationEt.
            startLocationEt.requestFocus();
            startLocationEt.setSelection(startLocationEt.getText().toString().length());
        } else if ("400".equals(status) || "410".equals(status)) {
            //司机界面
            confirmButton.setVisibility(View.GONE);
            driverInfoLayout.setVisibility(View.VISIBLE);
            endLocationEt.setFocusable(false);
            endLocationEt.setFocusableInTouchMode(false);
            startLocationEt.setFocusable(false);
            startLocationEt.setFocusableInTouchMode(false);
            if ("500".equals(status)) {
                cancelCard.setVisibility(View.GONE);
            } else {
                cancelCard.setVisibility(View.VISIBLE);
            }
        } else {
            //其他状态，返回上一页
            Intent intent = new Intent();
            intent.putExtra("result", "1");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and nulling both timers keeps a pending poll from firing after the page is
        // gone.
        destroyed = true;
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
        if (ongoingTimer != null) {
            ongoingTimer.cancel();
            ongoingTimer = null;
        }
    }
}
