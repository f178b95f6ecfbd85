/*
 * Driver and trip screen for a taxi order. initListener reads userId, orderId and status from the
 * intent extras, shows the driver panel and requests the order status. onStatusChanged then locks
 * the route fields and fills them, along with the driver avatar, name, car, rating, order count
 * and price, from the reply. Back, the cancel card and both TaxiCallPresenter replies end the
 * screen with RESULT_OK and the extra result "1", the value TakeTaxiMainActivity's
 * onActivityResult looks for. The phone icon reacts only after a reply has supplied the driver's
 * number.
 */
package com.rallerio.view.Activity.takeTaxi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.rallerio.bean.taxi.TaxiDriver;
import com.rallerio.bean.taxi.TaxiStatus;
import com.rallerio.callback.TaxiCallPresenter;
import com.rallerio.callback.TaxiStatusPresenter;
import com.rallerio.setting.util.CircleImageViewMe;
import com.rallerio.setting.util.StringUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.takeTaxi.callback.TakeTaxiCallback;
import com.rallerio.view.Activity.takeTaxi.callback.TaxiStatusCallback;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TaxiWaitingDialog2;

public class TaxiFinishActivity extends MicroBaseActivity implements View.OnClickListener,TakeTaxiCallback,TaxiStatusCallback{

    private ImageButton backButton;
    private TextView titleView;
    private EditText startLocationEt;
    private EditText endLocationEt;
    private RelativeLayout driverInfoLayout;
    private CircleImageViewMe driverAvatar;
    private ImageView callImage;
    private TextView driverNameText;
    private TextView carBrandText;
    private RatingBar ratingBar;
    private TextView driverScoreText;
    private TextView orderTotalText;
    private TextView payCountText;
    private TextView orderDescText;
    private CardView cancelCard;
    private TextView cancelText;
    private Button confirmButton;

    private TaxiStatusPresenter presenter;
    private TaxiCallPresenter cancelPresenter;
    private String userId;
    private String orderId;
    private String status;
    private String driverPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_taxi;
    }

    @Override
    protected void initView() {
        // Both presenters get this activity as their callback target, so replies arrive in
        // onStatusChanged, onTaxiConfirmed and onTaxiCancelled.
        presenter = new TaxiStatusPresenter(this);
        cancelPresenter = new TaxiCallPresenter(this);
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        titleView = (TextView) findViewById(R.id.title_tv);
        startLocationEt = (EditText) findViewById(R.id.start_location_et);
        endLocationEt = (EditText) findViewById(R.id.end_location_et);
        driverInfoLayout = (RelativeLayout) findViewById(R.id.driver_info_rl);
        driverAvatar = (CircleImageViewMe) findViewById(R.id.driver_img);
        callImage = (ImageView) findViewById(R.id.driver_call_img);
        driverNameText = (TextView) findViewById(R.id.driver_name_tv);
        carBrandText = (TextView) findViewById(R.id.car_brand_tv);
        ratingBar = (RatingBar) findViewById(R.id.driver_ratingbar);
        driverScoreText = (TextView) findViewById(R.id.driver_score_tv);
        orderTotalText = (TextView) findViewById(R.id.order_total_tv);
        payCountText = (TextView) findViewById(R.id.order_pay_count_tv);
        orderDescText = (TextView) findViewById(R.id.order_desc_tv);
        cancelCard = (CardView) findViewById(R.id.taxi_cancel_cv);
        cancelText = (TextView) findViewById(R.id.taxi_cancle_tv);
        confirmButton = (Button) findViewById(R.id.take_confirm_btn);
    }

    @Override
    protected void initData() {
        // Back, cancel and call clicks all go to onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        cancelCard.setOnClickListener(this);
        callImage.setOnClickListener(this);
    }


    @Override
    protected void initListener() {
        titleView.setText("打车");
        Bundle bundle = getIntent().getExtras();
        // Without extras, all three fields stay null and are passed to the status request as they
        // are.
        if(bundle != null){
            userId = bundle.getString("userId");
            orderId = bundle.getString("orderId");
            status = bundle.getString("status");
        }
        // The driver panel is shown before any reply arrives, so its views keep their layout
        // defaults until onStatusChanged fills them.
        showDriverInfo();
        requestStatus();
    }

    private void requestStatus(){
        presenter.requestTaxiStatus(userId,orderId,status);
    }

    private void showDriverInfo() {
        driverInfoLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        cancelCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_btn:
                // This is the same result that cancel and the presenter replies set, so the
                // calling screen closes as well.
                Intent intent = new Intent();
                intent.putExtra("result","1");
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            case R.id.taxi_cancel_cv:
                // Finishes at once without waiting for the cancel reply. onTaxiConfirmed and
                // onTaxiCancelled set the same result anyway.
                cancelPresenter.requestTaxiCancel(userId);
                Intent intent2 = new Intent();
                intent2.putExtra("result","1");
                setResult(Activity.RESULT_OK,intent2);
                finish();
                break;
            case R.id.driver_call_img:
                // driverPhone is set only at the end of onStatusChanged, so a tap does nothing
                // until a reply with driver data has arrived.
                if(!StringUtil.isEmpty(driverPhone)) {
                    // The dialog's cancel action does nothing. Its confirm action uses
                    // ACTION_DIAL, which opens the dialer with the number filled in but does not
                    // place the call.
                    TaxiWaitingDialog2 dialog = new TaxiWaitingDialog2(this, new DialogActionListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+driverPhone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    dialog.setErrorText("确定拨打电话给 " + driverPhone +" ?");
                    dialog.setCancelText("取消");
                    dialog.setReorderText("确定");
                }
                break;
        }
    }

    @Override
    public void onTaxiConfirmed(TakeTaxiResp taxiResp) {
        Intent intent = new Intent();
        intent.putExtra("result","1");
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onTaxiCancelled(TakeTaxiResp taxiResp) {
        Intent intent = new Intent();
        intent.putExtra("result","1");
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onStatusChanged(TaxiStatus taxiStatus) {
        // The route fields are made read-only before the driver check, so even a reply without
        // driver data locks them.
        endLocationEt.setFocusable(false);
        endLocationEt.setFocusableInTouchMode(false);
        startLocationEt.setFocusable(false);
        startLocationEt.setFocusableInTouchMode(false);
        // This checks the status extra from launch, not a field of the reply: "500" hides the
        // cancel card, and any other value, null included, shows it.
        if("500".equals(status))
            cancelCard.setVisibility(View.GONE);
        else
            cancelCard.setVisibility(View.VISIBLE);
        // A reply without driver data is ignored, because every following line reads from it.
        TaxiDriver taxiDriver = taxiStatus.getDriver();
        if(taxiDriver == null)
            return;
        endLocationEt.setText(taxiDriver.getEnd_name());
        startLocationEt.setText(taxiDriver.getStart_name());
        // Moves each cursor to the end of its text.
        endLocationEt.setSelection(endLocationEt.getText().toString().length());
        startLocationEt.setSelection(startLocationEt.getText().toString().length());
        // Glide shows the default head image while the avatar loads.
        Glide.with(this).load(taxiDriver.getDriver_avatar()).placeholder(R.drawable.driver_default_headimg).into(driverAvatar);
        // The string resource template receives the driver name and the getDriver_card() value, in
        // that order.
        driverNameText.setText(String.format(getResources().getString(R.string.driver_name_carnum_tv),taxiDriver.getDriver_name(),taxiDriver.getDriver_card()));
        carBrandText.setText(taxiDriver.getDriver_car_type());
        // driver_level must be numeric text. Float.parseFloat turns "4.5" into a 4.5 rating and
        // throws on null, empty or non-numeric text; the same text is shown beside the bar.
        ratingBar.setRating(Float.parseFloat(taxiDriver.getDriver_level()));
        driverScoreText.setText(taxiDriver.getDriver_level());
        orderTotalText.setText(taxiDriver.getDriver_order_count() + "单");
        // The price is read from the status reply itself, not from the driver object.
        payCountText.setText(String.format(getResources().getString(R.string.taxi_price_tip),taxiStatus.getOrder_price()));
        orderDescText.setText(taxiStatus.getOrder_describe());
        driverPhone = taxiDriver.getDriver_phone();
    }
}
