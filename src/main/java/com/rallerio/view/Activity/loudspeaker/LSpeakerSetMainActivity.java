/*
 * Serves as the settings hub for one bound speaker. The DeviceConfig passed as the device_config
 * extra gives the device id and an initial name. Every onResume re-requests the profile's
 * configurations so the name reflects edits made on the sub-screens. Rows open the sleep-time,
 * properties and info screens with the device_id extra, while the network-setup and unbind rows
 * open confirmation dialogs whose requests report back through the BindingListener callbacks.
 */
package com.rallerio.view.Activity.loudspeaker;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.BindingAndUnBinding;
import com.rallerio.bean.loudspeaker.DeviceConfig;
import com.rallerio.bean.loudspeaker.DeviceConfigGet;
import com.rallerio.network.LoudspeakerBindingPresenter;
import com.rallerio.network.LoudspeakerConfigPresenter;
import com.rallerio.network.LoudspeakerUnbindPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ToastPresenter;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.loudspeaker.callback.BindingListener;
import com.rallerio.view.main.DeviceConfigListener;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TipDialog;
import com.google.gson.Gson;

import java.util.List;

public class LSpeakerSetMainActivity extends MicroBaseActivity implements View.OnClickListener,BindingListener, DeviceConfigListener {

    private TextView titleView;
    private TextView nameValueView;
    private TextView unbindView;
    private RelativeLayout setTimerLayout;
    private RelativeLayout paramsDescLayout;
    private RelativeLayout lspeakerInfoLayout;
    private RelativeLayout configWifiLayout;
    /**
     * Set once in initListener from the intent and used for every device id passed on to
     * sub-screens.
     */
    private DeviceConfig deviceConfig;
    private ToastPresenter deviceStateHelper;
    private ProfileInfo profileInfo;
    private MainApplication application;
    private String deviceId;
    private LoudspeakerConfigPresenter deviceConfigRequest;
    private LoudspeakerBindingPresenter unbindRequest;
    private LoudspeakerUnbindPresenter resetRequest;

    /**
     * Builds the confirmation for redoing network setup. On confirm the reset request goes out
     * only when a profile exists. The AYAH home screen starts at once, without waiting for the
     * reply in onRebound.
     */
    private void showRebindDialog(){
        // The cancel action does nothing, so dismissing the dialog leaves the device untouched.
        TipDialog tipDialog = new TipDialog(this, new DialogActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                if (profileInfo != null) {
                    resetRequest.requestRebind(profileInfo, deviceId);
                }
                Intent intent=new Intent(LSpeakerSetMainActivity.this, LSpeakerAYAHHOMEActivity.class);
                startActivity(intent);
            }
        });
        tipDialog.setMessage("重新配网过程中，设备将无法使用，是否重新配网？");
        tipDialog.setSureText("确认");
        int COLOR = Color.parseColor("#FF007AFF");
        tipDialog.setSureTextColor(COLOR);
        tipDialog.setCancelText("取消");
        int COLOR2 = Color.parseColor("#FF007AFF");
        tipDialog.setCancelTextColor(COLOR2);
    }

    /**
     * Builds the unbind confirmation. On confirm the binding presenter sends the request, and the
     * reply arrives in onUnbound, which closes this screen on success.
     */
    private void showUnbindDialog() {
        TipDialog tipDialog = new TipDialog(this, new DialogActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // With no profile nothing is sent, so onUnbound never runs and the screen stays
                // open.
                if (profileInfo != null) {
                    unbindRequest.requestUnbind(profileInfo, deviceId);
                }
            }
        });
        tipDialog.setMessage("解除设备绑定后，将无法再对设备进行操作，是否确认解绑？");
        tipDialog.setSureText("确认解绑");
        int COLOR = Color.parseColor("#F24C4C");
        tipDialog.setSureTextColor(COLOR);
        tipDialog.setCancelText("取消");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_set_main;
    }

    @Override
    public void onUnbound(BindingAndUnBinding bindingAndUnBinding) {
        // The full reply is serialized with Gson only for the log.
        LogUtil.log("音箱解绑后后台的回复" + new Gson().toJson(bindingAndUnBinding));
        String status = bindingAndUnBinding.getStatus();
        // Any other status leaves the screen open with no message.
        if ("success".equals(status)) {
            deviceStateHelper.showUnbindSuccess();
            // Finishing returns to the previous screen once the speaker is no longer bound.
            finish();
        }
    }

    @Override
    public void onDeviceConfigGet(DeviceConfigGet deviceConfigGet) {
        DeviceConfig[] device_config = deviceConfigGet.getDevice_config();
        // The last entry whose id matches deviceId sets the name. With no match, the name from the
        // intent stays.
        for (DeviceConfig deviceConfig : device_config) {
            if (deviceId.equals(deviceConfig.getDevice_id())) {
                nameValueView.setText(deviceConfig.getDevice_name());
            }
        }
    }

    /**
     * Caches the application profile. A null profile disables the config refresh, the unbind
     * request and the reset request.
     */
    @Override
    protected void initView() {
        application = (MainApplication) getApplication();
        application.addActivity(this);
        profileInfo = application.getProfile();
        // ToastPresenter is used here only for the unbind success message.
        deviceStateHelper = new ToastPresenter(this);
        titleView = (TextView)findViewById(R.id.title_tv);
        titleView.setText("FitME 音箱");

        nameValueView=(TextView)findViewById(R.id.lspeaker_name_value_tv);
        unbindView=(TextView)findViewById(R.id.unbind_lspeaker_tv);
        setTimerLayout=(RelativeLayout)findViewById(R.id.set_timer_rl);
        paramsDescLayout=(RelativeLayout)findViewById(R.id.params_desc_rl);
        lspeakerInfoLayout=(RelativeLayout)findViewById(R.id.lspeaker_info_rl);
        configWifiLayout=(RelativeLayout)findViewById(R.id.config_wifi_rl);
        deviceConfigRequest=new LoudspeakerConfigPresenter(this);
        unbindRequest = new LoudspeakerBindingPresenter(this);
        resetRequest = new LoudspeakerUnbindPresenter(this);
    }

    @Override
    public void onRebound(BindingAndUnBinding bindingAndUnBinding) {
        LogUtil.log("用户点击重新配网时候返回的结果" + new Gson().toJson(bindingAndUnBinding));
        // A successful reply has no effect beyond the log, since the home screen was already
        // opened when the dialog was confirmed.
        if ("success".equals(bindingAndUnBinding.getStatus())) {
        }
    }


    @Override
    protected void initData() {
        unbindView.setOnClickListener(this);
        setTimerLayout.setOnClickListener(this);
        paramsDescLayout.setOnClickListener(this);
        lspeakerInfoLayout.setOnClickListener(this);
        configWifiLayout.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // The extra must be present because the cast result is dereferenced at once. Showing its
        // name here gives a value before the server reply arrives.
        deviceConfig = (DeviceConfig) getIntent().getSerializableExtra("device_config");
        deviceId = deviceConfig.getDevice_id();
        nameValueView.setText(deviceConfig.getDevice_name());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.set_timer_rl:
                Intent setTimerIntent=new Intent(this, LSpeakerSetTimeActivity.class);
                // Each row passes only the device id, not the whole config.
                setTimerIntent.putExtra("device_id", deviceConfig.getDevice_id());
                startActivity(setTimerIntent);
                break;
            case R.id.params_desc_rl:
                Intent paramsIntent=new Intent(this, LSpeakerParamsActivity.class);
                paramsIntent.putExtra("device_id", deviceConfig.getDevice_id());
                startActivity(paramsIntent);
                break;
            case R.id.lspeaker_info_rl:
                Intent infoIntent=new Intent(this, LSpeakerInfoActivity.class);
                infoIntent.putExtra("device_id", deviceConfig.getDevice_id());
                startActivity(infoIntent);
                break;
            case R.id.config_wifi_rl:
                // Both dialogs are built anew on every tap, and nothing is sent until the user
                // confirms.
                showRebindDialog();
                break;
            case R.id.unbind_lspeaker_tv:
                showUnbindDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a profile no refresh is made and the name stays as last shown.
        if (profileInfo != null) {
            deviceConfigRequest.requestConfig(profileInfo,"");
        }
    }
}
