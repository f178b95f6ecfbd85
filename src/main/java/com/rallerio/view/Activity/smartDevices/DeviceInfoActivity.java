/*
 * Shows one smart device's properties and lets the user change its name and room. initView reads
 * the device id, name, room and selectRoom from the launching intent and fills the views with
 * them. initListener then requests the device's settings, and the two presenter callbacks
 * overwrite the views with what comes back. Tapping the name or room card opens a child screen.
 * When that screen returns, onActivityResult writes the new value into its view and submitDevice
 * saves both labels straight away, so the hidden save button is never needed.
 */
package com.rallerio.view.Activity.smartDevices;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.DeviceEdit;
import com.rallerio.devicecontrol.presenter.DeviceEditPresenter;
import com.rallerio.devicecontrol.presenter.DeviceEditSavePresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.NetworkUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.smartDevices.callback.DeviceEditCallback;
import com.rallerio.view.Activity.smartDevices.callback.DeviceEditSaveCallback;
import com.rallerio.view.widget.LoadingDialogHelper;
import com.google.gson.Gson;

/**
 * 智能设备的配置界面
 */

public class DeviceInfoActivity extends MicroBaseActivity implements View.OnClickListener,
        DeviceEditSaveCallback, DeviceEditCallback {

    private ImageButton backButton; //返回按钮
    private TextView titleView; //标题
    private CardView deviceCard, roomCard;  //设备备忘名和房间名
    private TextView deviceNameView, roomNameView;  //设备备忘名和房间名
    private TextView voiceTitleView, voiceExamplesView;
    private TextView deviceFullNameView, saveText;
    private DeviceEditPresenter deviceEditPresenter;
    private DeviceEditSavePresenter deviceEditSavePresenter;
    private MainApplication mainApplication;
    private ProfileInfo profileInfo;
    private ImageView rightArrowView;

    /**
     * Set by every load or save response; the value "smartSpeaker" hides the arrow next to the
     * name and makes taps on the name card do nothing.
     */
    private String deviceType;

    /**
     * Both stay null until a save response arrives, so pressing back before any save returns null
     * extras. A failed save, or a null field in the response, sets them to "" instead.
     */
    private String backDeviceName; //返回时带回的数据
    private String backRoom;

    /**
     * Only used to prefill the labels in initView; either may be null when the caller left the
     * extra out.
     */
    private String initialDeviceName;
    private String initialRoom;
    /**
     * Not read or changed here; it is only passed back to the caller in the back-button result.
     */
    private String selectRoom;
    /**
     * Starts as the "device_id" extra, or 0 when that extra is absent. Each child screen's result
     * replaces it, so later saves and navigation use the returned id.
     */
    private long deviceId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    protected void initView() {
        // 解析前一个界面传来的数据
        Intent intent2 = getIntent();
        deviceId = intent2.getLongExtra("device_id", 0);
        initialDeviceName = intent2.getStringExtra("device_name");
        initialRoom = intent2.getStringExtra("room");
        selectRoom = intent2.getStringExtra("selectRoom");

        mainApplication = (MainApplication) getApplication();
        // Registers this screen in the application's activity list.
        mainApplication.addActivity(this);
        profileInfo = mainApplication.getProfile();
        deviceEditPresenter = new DeviceEditPresenter(this);
        deviceEditSavePresenter = new DeviceEditSavePresenter(this);

        backButton = findViewById(R.id.title_back_btn);
        titleView = findViewById(R.id.title_tv);
        titleView.setText("设备属性");

        saveText = findViewById(R.id.tv_save);
        saveText.setVisibility(View.GONE);

        deviceCard = findViewById(R.id.device);
        roomCard = findViewById(R.id.room);
        rightArrowView = findViewById(R.id.img_device_name_right);

        deviceFullNameView = findViewById(R.id.tv_device_name);

        deviceNameView = findViewById(R.id.tv_choose_device_name);
        deviceNameView.setText(initialDeviceName);

        roomNameView = findViewById(R.id.tv_choose_room_name);
        roomNameView.setText(initialRoom);

        voiceTitleView = findViewById(R.id.tv_voice_prompt_desc_title);
        voiceTitleView.setText("");

        voiceExamplesView = findViewById(R.id.tv_voice_prompt_desc_text);
        voiceExamplesView.setText("");
    }

    @Override
    protected void initData() {

        backButton.setOnClickListener(this);
        saveText.setOnClickListener(this);
        deviceCard.setOnClickListener(this);
        roomCard.setOnClickListener(this);

    }

    @Override
    protected void initListener() {

        // Without a profile no request is sent, and the labels keep the values from the intent.
        LoadingDialogHelper.showLoading(this);
        //  根据设备id获取设备配置项
        if (profileInfo != null) {
            deviceEditSavePresenter.loadDevice(profileInfo, deviceId);
        }
    }

    /**
     * 从房间或者设备名编辑界面返回时的回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child screen leaves the labels and deviceId as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //  从更换房间界面返回
                case 1:
                    if (data != null) {
                        // The room screen returns its choice under the "result" key, while the
                        // name screen uses "device_name".
                        String roomResult = data.getExtras().getString("result");
                        long backFrom = data.getExtras().getLong("device_id");
                        LogUtil.log("选择的房间是" + roomResult);
                        roomNameView.setText(roomResult);
                        // The returned id is adopted before saving, so the save goes to the device
                        // the room screen reports.
                        deviceId = backFrom;
                        // Each confirmed change is saved at once, together with whatever the other
                        // label currently shows.
                        submitDevice();
                    }
                    break;
                //  从更换设备名界面返回
                case 2:
                    if (data != null) {
                        String deviceNameResult = data.getExtras().getString("device_name");
                        deviceId = data.getExtras().getLong("device_id");
                        LogUtil.log("选择的设备名是" + deviceNameResult);
                        deviceNameView.setText(deviceNameResult);
                        submitDevice();
                    }
                    break;
            }
        }
    }

    /**
     * Reads both labels, turns the fixed prompt texts into empty strings, and sends room and name
     * with deviceId to deviceEditPresenter. For example, if the room label still shows its prompt
     * after a rename, the save carries room "" and the new name. The String casts work because
     * these views are only ever given String text in this class.
     */
    private void submitDevice() {

        if (deviceNameView != null && deviceNameView != null) {
            String currentRoomValue = (String) roomNameView.getText();
            String devicenameValue = (String) deviceNameView.getText();

            // The name label's prompt text stands for "nothing chosen", so it is sent as an empty
            // name rather than saved as a real one.
            if ("选择设备名".equals(devicenameValue)) {
                devicenameValue = "";
            }
            if ("选择房间".equals(currentRoomValue)) {
                currentRoomValue = "";
            }

            deviceEditPresenter.saveDevice(profileInfo, deviceId, currentRoomValue, devicenameValue);

        }
    }

    @Override
    public void onClick(View v) {
        // Back returns backDeviceName and backRoom, which only onDeviceSaved sets, not the text
        // currently in the views. deploy_status is always "1", and device_id and selectRoom are
        // passed through.
        switch (v.getId()) {
            case R.id.title_back_btn: //返回按钮
                Intent intent2 = new Intent();
                intent2.putExtra("backDeviceName", backDeviceName);
                intent2.putExtra("backRoom", backRoom);
                intent2.putExtra("deploy_status", "1");
                intent2.putExtra("device_id", deviceId);
                intent2.putExtra("selectRoom", selectRoom);
                setResult(Activity.RESULT_OK, intent2);
                finish();
                break;
            //  点击跳转更换设备备忘名界面
            case R.id.device:
                //检查网络状态
                if (NetworkUtil.isNetworkAvailable()) {
                    // A smart speaker cannot be renamed from here; the tap is ignored, which
                    // matches the hidden arrow.
                    if (!"smartSpeaker".equals(deviceType)) {
                        if (deviceNameView != null) {
                            String devicename = (String) deviceNameView.getText();
                            Intent intent = new Intent(DeviceInfoActivity.this, DeviceNameActivity.class);
                            // An empty label adds no "devicename" extra, so the name screen
                            // receives nothing rather than "".
                            if (devicename != null && !"".equals(devicename)) {
                                intent.putExtra("devicename", devicename);
                            }
                            intent.putExtra("device_id", deviceId);
                            // Request code 2 is the one onActivityResult handles as a name change.
                            startActivityForResult(intent, 2);
                        }
                    }
                } else {
                    Toast toast = Toast.makeText(DeviceInfoActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            //  点击跳转更换房间界面
            case R.id.room:
                //检查网络状态
                if (NetworkUtil.isNetworkAvailable()) {
                    if (roomNameView != null) {
                        String roomName = (String) roomNameView.getText();
                        Intent intent = new Intent(DeviceInfoActivity.this, RoomSetActivity.class);
                        // The room label is passed as it is, even when it still shows the prompt
                        // text.
                        intent.putExtra("roomname", roomName);
                        intent.putExtra("device_id", deviceId);
                        // Request code 1 is the one onActivityResult handles as a room change.
                        startActivityForResult(intent, 1);
                    }
                } else {
                    Toast toast = Toast.makeText(DeviceInfoActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
        }
    }

    @Override
    public void onDeviceSaved(DeviceEdit deviceEdit) {
        LogUtil.log("点击保存按钮之后的回调" + new Gson().toJson(deviceEdit));

        // Any status other than "success" leaves the views alone and resets both back values to
        // "".
        if ("success".equals(deviceEdit.getStatus())) {
            /**
             * 获取回去的设备完整名称
             */
            String device_full_name = deviceEdit.getData().getDevice_full_name();
            /**
             * 获取回去的设备id
             */
            deviceEdit.getData().getDevice_id();
            /**
             * 获取回来的用户自定义设备名
             */
            String deviceName = deviceEdit.getData().getDevice_name();
            /**
             * 获取回去的房间名称
             */
            String room = deviceEdit.getData().getRoom();

            /**
             * 获取设备的类型
             */
            deviceType = deviceEdit.getData().getDevice_type();
            // The arrow is shown or hidden on every response, so it follows the latest device
            // type.
            if ("smartSpeaker".equals(deviceType)) {
                rightArrowView.setVisibility(View.GONE);
            } else {
                rightArrowView.setVisibility(View.VISIBLE);
            }

            /**
             * 获取回来的标题语音
             */
            String voice_title = deviceEdit.getData().getVoice_title();
            /**
             * 获取回来的标题语音示例
             */
            String voice_examples = deviceEdit.getData().getVoice_examples();
            //  设置获取回来的数据
            deviceFullNameView.setText(device_full_name);

            // A null name leaves the label as it was, but the value returned on back becomes "".
            if (deviceName != null) {
                deviceNameView.setText(deviceName);
                backDeviceName = deviceName;
            } else {
                backDeviceName = "";
            }

            if (room != null) {
                roomNameView.setText(room);
                backRoom = room;
            } else {
                backRoom = "";
            }

            // A null or empty voice title clears its view, so an old title never stays on screen.
            if (voice_title != null && !"".equals(voice_title)) {
                voiceTitleView.setText(voice_title);
            } else {
                voiceTitleView.setText("");
            }

            // When there are no examples, both voice texts are cleared, which also removes a title
            // set just above. A title therefore appears only together with its examples.
            if (voice_examples != null && !"".equals(voice_examples)) {
                voiceExamplesView.setText(voice_examples);

            } else {
                voiceTitleView.setText("");
                voiceExamplesView.setText("");
            }
        } else {
            backDeviceName = "";
            backRoom = "";
        }
    }


    /**
     * Renders the loaded settings the same way onDeviceSaved does, but without checking the status
     * and without touching backDeviceName or backRoom. A load alone therefore changes nothing that
     * back returns.
     */
    @Override
    public void onDeviceLoaded(DeviceEdit deviceEdit) {
        LogUtil.log("查询到的用户设备配置信息：" + new Gson().toJson(deviceEdit));

        /**
         * 获取回去的设备完整名称
         */
        String device_full_name = deviceEdit.getData().getDevice_full_name();
        /**
         * 获取回去的设备id
         */
        deviceEdit.getData().getDevice_id();
        /**
         * 获取回来的用户自定义设备名
         */
        String deviceName = deviceEdit.getData().getDevice_name();
        /**
         * 获取回去的房间名称
         */
        String room = deviceEdit.getData().getRoom();

        /**
         * 获取设备的类型
         */
        deviceType = deviceEdit.getData().getDevice_type();
        if ("smartSpeaker".equals(deviceType)) {
            rightArrowView.setVisibility(View.GONE);
        } else {
            rightArrowView.setVisibility(View.VISIBLE);
        }

        /**
         * 获取回来的标题语音
         */
        String voice_title = deviceEdit.getData().getVoice_title();
        /**
         * 获取回来的标题语音示例
         */
        String voice_examples = deviceEdit.getData().getVoice_examples();

        //  设置获取回来的数据
        deviceFullNameView.setText(device_full_name);

        // A null name or room keeps the value that came from the intent.
        if (deviceName != null) {
            deviceNameView.setText(deviceName);
        }

        if (room != null) {
            roomNameView.setText(room);
        }

        if (voice_title != null && !"".equals(voice_title)) {
            voiceTitleView.setText(voice_title);

        } else {
            voiceTitleView.setText("");
        }

        if (voice_examples != null && !"".equals(voice_examples)) {
            voiceExamplesView.setText(voice_examples);

        } else {
            voiceTitleView.setText("");
            voiceExamplesView.setText("");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
