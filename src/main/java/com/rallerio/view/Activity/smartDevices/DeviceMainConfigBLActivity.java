/*
 * Shows a device brand's introduction page, with a three-column grid of devices under a header
 * that holds the logo, a bind/unbind button and the description images. initView builds the grid,
 * adds the header and registers with EventBus. initListener reads the Brands object from the
 * intent and sets the title. onResume, and a successful unbind, request the brand introduction;
 * onBrandIntroduction stores it, loads the logo, styles the button and redraws the description.
 * The button uses the stored status: "2" or "3" goes to the unbind dialog, and any other status
 * requests a login URL that opens in LoginWebViewActivity.
 */
package com.rallerio.view.Activity.smartDevices;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.AccountEnterUrl;
import com.rallerio.bean.smartdevice.BrandIntroductionBean;
import com.rallerio.bean.smartdevice.Brands;
import com.rallerio.bean.smartdevice.ExampleDevice;
import com.rallerio.bean.smartdevice.SmartDeviceCommon;
import com.rallerio.devicecontrol.presenter.BrandIntroPresenter;
import com.rallerio.devicecontrol.presenter.SmartDeviceBindPresenter;
import com.rallerio.devicecontrol.presenter.SmartDeviceCommonPresenter;
import com.rallerio.event.DeviceStatus;
import com.rallerio.event.ReadyEvent;
import com.rallerio.event.StatusEvent;
import com.rallerio.model.deviceControl.blControl.BlControlManager;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.smartDevices.callback.AccountEnterUrlCallback;
import com.rallerio.view.Activity.smartDevices.callback.BrandIntroductionCallback;
import com.rallerio.view.Activity.smartDevices.callback.SmartDeviceCommonCallback;
import com.rallerio.view.adapter.ExampleDeviceAdapter;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TipDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 博联设备配置主界面
 */
public class DeviceMainConfigBLActivity extends MicroBaseActivity implements AccountEnterUrlCallback,
        SmartDeviceCommonCallback, BrandIntroductionCallback {

    private TextView titleView;
    private RecyclerView recyclerView; //所有支持的设备的列表
    private ExampleDeviceAdapter adapter;
    /**
     * The adapter is given this same list, so changes to it show up in the grid.
     */
    private List<ExampleDevice> exampleDevices = new ArrayList<>();

    private ImageView brandLogoView; //品牌图标View
    private ImageView bindButton; //品牌绑定按钮
    private LinearLayout descLayout;

    private BrandIntroPresenter brandIntroPresenter;
    private SmartDeviceCommonPresenter commonPresenter;
    private SmartDeviceBindPresenter bindPresenter;
    private MainApplication mainApplication;
    private ProfileInfo profileInfo;
    private Brands brands; //接收从上一个界面传来的品牌实体类

    /**
     * This instance is used only by refreshDevices after permission request 8; renderIntroduction
     * creates its own.
     */
    private BlControlManager blControlManager = new BlControlManager();
    /**
     * Null until the first successful introduction response, so taps on the bind button do nothing
     * before then.
     */
    private BrandIntroductionBean.Introduction introduction; //品牌介绍信息

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_config_main_bl;
    }

    @Override
    protected void initView() {
        mainApplication = (MainApplication) getApplication();
        mainApplication.addActivity(this);
        profileInfo = mainApplication.getProfile();

        titleView = findViewById(R.id.title_tv);

        recyclerView = findViewById(R.id.support_devices_rcv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        adapter = new ExampleDeviceAdapter(R.layout.item_config_device, exampleDevices);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // The header supplies brandLogoView, bindButton and descLayout, so it must be added before
        // initData attaches the click listener to bindButton.
        addHeaderView();

        //注册订阅者
        EventBus.getDefault().register(this);
    }

    private void addHeaderView() {
        // The RecyclerView's parent is passed so the header's layout parameters apply, with
        // attachToRoot false because the adapter adds the view itself.
        View headerView = getLayoutInflater().inflate(R.layout.headview_device_config_main, (ViewGroup) recyclerView.getParent(), false);

        brandLogoView = headerView.findViewById(R.id.brand_logo);
        bindButton = headerView.findViewById(R.id.banding_btn);
        descLayout = headerView.findViewById(R.id.desc_ll);

        adapter.addHeaderView(headerView);
    }

    @Override
    protected void initData() {
        brandIntroPresenter = new BrandIntroPresenter(this);
        commonPresenter = new SmartDeviceCommonPresenter(this);
        bindPresenter = new SmartDeviceBindPresenter(this);

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (introduction != null) {
                    // This is the same status test updateBindButton uses, so the button's action
                    // always matches its current look.
                    if ("2".equals(introduction.getStatus()) || "3".equals(introduction.getStatus())) {
                        showUnbindDialog();
                    } else {
                        if (profileInfo != null) {
                            if (introduction != null) {
                                // The URL comes back through onAccountEnterUrl, which opens it in
                                // the login web view.
                                bindPresenter.loadAccountEnterUrl(profileInfo, introduction.getBrand_id());
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // brands stays null when there are no extras; onResume and onAccountRelieved check for
            // null before they use it.
            brands = (Brands) extras.getSerializable("brandBean");
        }
        titleView.setText(brands.getBrand_name());
    }

    @Override
    public void onAccountEnterUrl(final AccountEnterUrl accountEnterUrl) {
        LogUtil.log("获取登入h5的链接：" + new Gson().toJson(accountEnterUrl));

        if ("success".equals(accountEnterUrl.getStatus())) {
            // The response data is cast straight to String and passed to the web view under the
            // "url" key.
            final String url = (String) accountEnterUrl.getData();

            Intent intent = new Intent(this, LoginWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    public void onBrandIntroduction(BrandIntroductionBean brandIntroductionBean) {
        LogUtil.log("博联设备介绍" + new Gson().toJson(brandIntroductionBean));
        if ("success".equals(brandIntroductionBean.getStatus())) {
            introduction = brandIntroductionBean.getData();
            // A null icon URL falls back to the default device icon.
            if (introduction.getBrand_icon_url() != null) {
                Glide.with(this).load(introduction.getBrand_icon_url()).into(brandLogoView);
            } else {
                brandLogoView.setImageResource(R.drawable.device_default_icon);
            }

            updateBindButton(introduction);
            renderIntroduction(introduction);
        }
    }

    @Override
    public void onAccountRelieved(SmartDeviceCommon smartDeviceCommon) {
        LogUtil.log("解除账号绑定：" + new Gson().toJson(smartDeviceCommon));
        // After a successful unbind the introduction is loaded again, so the status and button
        // style refresh. A failure only shows a toast.
        if ("success".equals(smartDeviceCommon.getStatus())) {
            Toast toast = Toast.makeText(DeviceMainConfigBLActivity.this, "账号解绑成功", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            if (profileInfo != null) {
                if (brands != null) {
                    // Concatenating with "" turns the brand id into the String form the presenter
                    // takes.
                    brandIntroPresenter.loadBrandIntro(profileInfo, brands.getBrand_id() + "");
                }
            }

        } else {
            Toast toast = Toast.makeText(DeviceMainConfigBLActivity.this, "账号解绑失败", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void updateBindButton(BrandIntroductionBean.Introduction introduction) {
        if (introduction != null) {
            // Status "2" or "3" gets the advice_btn_set background; every other status, including
            // null, gets advice_btn_binding.
            if ("2".equals(introduction.getStatus()) || "3".equals(introduction.getStatus())) {
                bindButton.setBackground(getResources().getDrawable(R.drawable.advice_btn_set));
            } else {
                bindButton.setBackground(getResources().getDrawable(R.drawable.advice_btn_binding));
            }
        }
    }

    private void renderIntroduction(BrandIntroductionBean.Introduction introduction) {
        BlControlManager blControlManager = new BlControlManager();

        // The old views are cleared first because this runs after every load, including each
        // onResume; without it the images would pile up.
        descLayout.removeAllViews();
        // The description images are added before the voice-form images, which sets their order on
        // screen.
        blControlManager.addBannerImage(this, descLayout, introduction.getBrand_description());
        blControlManager.addBannerImage(this, descLayout, introduction.getVoice_form());
    }

    public void showUnbindDialog() {
        TipDialog tipDialog = new TipDialog(DeviceMainConfigBLActivity.this, new DialogActionListener() {
            @Override
            public void onConfirm() {
                if (profileInfo != null) {
                    if (introduction != null) {
                        // The unbind request is sent only when a profile and an introduction
                        // exist, but the cache file below is deleted either way.
                        commonPresenter.relieveAccount(profileInfo, introduction.getBrand_id());
                    }
                }
                //清除硬件缓存文件
                File cacheFile = new File(Environment.getExternalStorageDirectory(), "smartDeviceCache.txt");
                // The file is deleted only if it exists as a regular file, and the result of
                // delete() is written to the log.
                if (cacheFile.isFile() && cacheFile.exists()) {
                    LogUtil.log("硬件缓存清除成功" + cacheFile.delete());
                }
            }

            @Override
            public void onCancel() {

            }
        });
        tipDialog.setMessage("解绑后将无法控制该账号下设备，确认解绑吗？");
        tipDialog.setSureText("确认");
        tipDialog.setSureTextColor(Color.parseColor("#FFE13C3C"));
        tipDialog.setCancelText("取消");
        tipDialog.setCancelTextColor(Color.parseColor("#FF007AFF"));
    }

    //在主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLLoginResultEvent(DeviceStatus statusEvent) {
        if (statusEvent.getStatusCode() != 0) {
            if (statusEvent.getRetryCount() == 1) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // This unregisters the subscriber registered in initView, so no events reach the activity
        // after it is destroyed.
        super.onDestroy();
        //取消订阅者
        EventBus.getDefault().unregister(this);
    }

    //在主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAddedEvent(ReadyEvent event) {
        // A ReadyEvent that reports ready closes this screen.
        if (event.isReady()) {
            finish();
        }
    }

    //在主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveAccountEvent(StatusEvent statusEvent) {
        if (statusEvent.isStatus()) {
            if (statusEvent.getMessage().equals(brands.getBrand_id() + "")) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 8 refreshes the devices whether or not the permissions were granted.
            case 8:
                blControlManager.refreshDevices();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The introduction is reloaded on every resume, so coming back from the login web view
        // updates the bind status and button.
        if (profileInfo != null) {
            if (brands != null) {
                brandIntroPresenter.loadBrandIntro(profileInfo, brands.getBrand_id() + "");
            }
        }
    }
}
