/*
 * Shows one speaker's system version, Wi-Fi name, serial number, MAC and IP. initView binds the
 * text views and builds a LoudspeakerConfigPresenter. initListener reads the device id from the
 * "device_id" intent extra and asks the presenter for the config of the logged-in profile. Results
 * arrive in onDeviceConfigGet, which picks the entry whose id matches and fills the views.
 * onResume repeats the request whenever the page comes back to the front.
 */
package com.rallerio.view.Activity.loudspeaker;

import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.DeviceConfig;
import com.rallerio.bean.loudspeaker.DeviceConfigGet;
import com.rallerio.network.LoudspeakerConfigPresenter;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.main.DeviceConfigListener;

public class LSpeakerInfoActivity extends MicroBaseActivity implements DeviceConfigListener {

    // 登录用户信息
    private MainApplication app;
    private ProfileInfo profile;
    // 标题
    private TextView titleTv;
    // 版本号
    private TextView versionTv;
    // wifi名
    private TextView wifiTv;
    // 序列号
    private TextView serialTv;
    // mac地址
    private TextView macTv;
    // ip地址
    private TextView ipTv;
    // 音箱配置
    private LoudspeakerConfigPresenter presenter;
    // 用来点击传过来的实体deviceId
    private String deviceId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_info;
    }

    @Override
    protected void initView() {
        app = (MainApplication) getApplication();
        app.addActivity(this);
        profile = app.getProfile();
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("设备信息");
        versionTv = (TextView) findViewById(R.id.lspeaker_version_value_tv);
        wifiTv = (TextView) findViewById(R.id.wifi_value_tv);
        serialTv = (TextView) findViewById(R.id.serializable_id_value_tv);
        macTv = (TextView) findViewById(R.id.mac_value_tv);
        ipTv = (TextView) findViewById(R.id.ip_value_tv);
        // The presenter is given this activity, which as a DeviceConfigListener can take results
        // in onDeviceConfigGet.
        presenter = new LoudspeakerConfigPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // 列表item点击进入的详情显示。deviceid用来识别是那个实体
        deviceId = getIntent().getStringExtra("device_id");
        presenter.requestConfig(profile, deviceId);
    }

    @Override
    public void onDeviceConfigGet(DeviceConfigGet deviceConfigGet) {
        // The whole list is scanned. With no matching id the views keep their current text, and if
        // two entries share the id, the later one's values are what stay shown.
        for (DeviceConfig deviceConfig : deviceConfigGet.getDevice_config()) {
            if (deviceId.equals(deviceConfig.getDevice_id())){
                String version = deviceConfig.getSystem_version();
                String wifi = deviceConfig.getWifi();
                String serial = deviceConfig.getSerial_number();
                String mac = deviceConfig.getMac();
                String ip = deviceConfig.getIp();
                // A non-empty value is shown as is, and an empty string clears the field; the same
                // holds for the four checks below.
                if (!"".equals(version)){
                    versionTv.setText(version);
                }else {
                    versionTv.setText("");
                }
                if (!"".equals(wifi)){
                    wifiTv.setText(wifi);
                }else {
                    wifiTv.setText("");
                }
                if (!"".equals(serial)){
                    serialTv.setText(serial);
                }else {
                    serialTv.setText("");
                }
                if (!"".equals(mac)){
                    macTv.setText(mac);
                }else {
                    macTv.setText("");
                }
                if (!"".equals(ip)){
                    ipTv.setText(ip);
                }else {
                    ipTv.setText("");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // deviceId is the field set in initListener, so the same device is fetched again on each
        // resume.
        presenter.requestConfig(profile, deviceId);
    }
}
