/*
 * Lets the user view and edit a speaker's alias and room. On start it requests the configuration
 * list for the profile and fills the alias field and room label from the entry whose id matches
 * the device_id extra. The room is picked in RoomSetActivity and comes back through
 * onActivityResult under request code 273. The title-bar action sends the trimmed alias and room
 * as a RoomInfo to the device_config/device_property endpoint, and the reply is reported in
 * onDeviceConfigSaved.
 */
package com.rallerio.view.Activity.loudspeaker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.DeviceConfig;
import com.rallerio.bean.loudspeaker.DeviceConfigGet;
import com.rallerio.bean.loudspeaker.RoomInfo;
import com.rallerio.network.LoudspeakerConfigPresenter;
import com.rallerio.network.LoudspeakerConfigSetPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.loudspeaker.callback.DeviceConfigListener2;
import com.rallerio.view.Activity.smartDevices.RoomSetActivity;
import com.rallerio.view.main.DeviceConfigListener;

import java.util.List;

public class LSpeakerParamsActivity extends MicroBaseActivity implements View.OnClickListener, DeviceConfigListener2, DeviceConfigListener {

    private MainApplication application;
    private ProfileInfo profileInfo;
    private TextView titleView;
    private TextView titleRightView;
    private TextView lspeakerNameView;
    private CardView roomNameCardView;
    private TextView chooseRoomView;
    private EditText anotherNameEdit;
    private LoudspeakerConfigSetPresenter deviceConfigUpdateRequest;
    private LoudspeakerConfigPresenter deviceConfigRequest;
    private String deviceId;
    private String roomName;
    private String deviceName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_params;
    }

    /**
     * Scans every config entry, and the last one whose id equals deviceId wins. An empty name or
     * room leaves the current text in place, and with no matching entry the fields keep their
     * layout text. deviceId must already be set by initListener, since it is dereferenced here.
     */
    @Override
    public void onDeviceConfigGet(DeviceConfigGet deviceConfigGet) {
        DeviceConfig[] device_config = deviceConfigGet.getDevice_config();
        for (DeviceConfig deviceConfig : device_config) {
            if (deviceId.equals(deviceConfig.getDevice_id())) {
                deviceName = deviceConfig.getDevice_name();
                roomName = deviceConfig.getRoom();
                if (!"".equals(deviceName)) {
                    anotherNameEdit.setText(deviceName);
                }
                if (!"".equals(roomName)) {
                    chooseRoomView.setText(roomName);
                }
            }
        }
    }

    @Override
    protected void initView() {
        application = (MainApplication) getApplication();
        application.addActivity(this);
        profileInfo = application.getProfile();
        titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText("设备属性");
        titleRightView = (TextView) findViewById(R.id.title_right_tv);
        titleRightView.setVisibility(View.VISIBLE);
        lspeakerNameView = (TextView) findViewById(R.id.lspeaker_name_tv);
        chooseRoomView = (TextView) findViewById(R.id.choose_room_tv);
        roomNameCardView = (CardView) findViewById(R.id.room_name_value_cv);
        // The room card starts hidden, so room picking through its click only happens once it is
        // shown.
        roomNameCardView.setVisibility(View.GONE);
        anotherNameEdit = (EditText) findViewById(R.id.lspeaker_another_name_et);
        deviceConfigUpdateRequest = new LoudspeakerConfigSetPresenter(this);
        deviceConfigRequest = new LoudspeakerConfigPresenter(this);

    }

    @Override
    public void onDeviceConfigSaved(DeviceConfigGet deviceConfigUpdate) {
        // Any status other than "success" is ignored without feedback.
        if ("success".equals(deviceConfigUpdate.getStatus())) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initData() {
        roomNameCardView.setOnClickListener(this);
        titleRightView.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // Read before the request goes out because onDeviceConfigGet compares every entry against
        // it.
        deviceId = getIntent().getStringExtra("device_id");
        deviceConfigRequest.requestConfig(profileInfo, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 273 matches the request code used when RoomSetActivity is started in onClick, and a
        // cancelled pick leaves the label unchanged. Only the label changes here, so the room is
        // not sent until the user saves.
        if (requestCode == 273 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String strRoomName = bundle.getString("result");
            LogUtil.log("选择的房间是" + strRoomName);
            chooseRoomView.setText(strRoomName);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //房间名称
            case R.id.room_name_value_cv:
                // The current label is handed to the picker under the "roomname" extra.
                String roomName = chooseRoomView.getText().toString();
                Intent intent = new Intent(this, RoomSetActivity.class);
                intent.putExtra("roomname", roomName);
                startActivityForResult(intent, 273);

                break;

            case R.id.title_right_tv:
                // Both values are read from the views at save time, so the room sent is whatever
                // the label shows: the loaded room, a newly picked one, or its initial text.
                String lspeakerName = anotherNameEdit.getText().toString().trim();
                String selectedRoom = chooseRoomView.getText().toString().trim();
                RoomInfo roomInfo=new RoomInfo();
                roomInfo.setDevice_name(lspeakerName);
                roomInfo.setRoom(selectedRoom);
                LogUtil.log("选择的房间"+selectedRoom+"新的设备名"+lspeakerName);
                // Saving leaves this screen open; the toast in onDeviceConfigSaved is the only
                // confirmation.
                deviceConfigUpdateRequest.requestConfigSet(profileInfo, deviceId, "device_config/device_property",roomInfo);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * 隐藏键盘
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no child view consumed, so tapping blank
        // space hides the keyboard. When a view has focus, the hide result is returned as the
        // handled flag and super is skipped.
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
