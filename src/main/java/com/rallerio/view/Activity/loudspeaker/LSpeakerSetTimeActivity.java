/*
 * Edits a speaker's sleep mode: an on/off switch plus start and end times. Every onResume requests
 * the profile's configurations, and onDeviceConfigGet sets the checkbox, row visibility and time
 * labels from the entry matching the device_id extra. One TimePickerPopup2 serves both rows, told
 * apart by a flag that onTimeSelected uses to fill the matching label. Saving sends a SleepModel
 * built from the checkbox and label text to the device_config/device_model endpoint, with the
 * outcome shown in onDeviceConfigSaved.
 */
package com.rallerio.view.Activity.loudspeaker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.DeviceConfig;
import com.rallerio.bean.loudspeaker.DeviceConfigGet;
import com.rallerio.bean.loudspeaker.SleepModel;
import com.rallerio.network.LoudspeakerConfigPresenter;
import com.rallerio.network.LoudspeakerConfigSetPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.loudspeaker.callback.DeviceConfigListener2;
import com.rallerio.view.main.DeviceConfigListener;
import com.rallerio.view.widget.TimePickerPopup2;

import java.util.List;

public class LSpeakerSetTimeActivity extends MicroBaseActivity implements View.OnClickListener, DeviceConfigListener2, DeviceConfigListener, TimePickerPopup2.OnTimeSelectedListener {

    private TextView titleView;
    private TextView saveView;
    private CheckBox sleepModeCheckBox;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeView;
    private TextView endTimeView;
    private ProfileInfo profileInfo;
    private MainApplication application;
    private String sleepModel;
    private TimePickerPopup2 timePickerDialog;
    /**
     * These four fields are set only by onTimeSelected, never from the server reply, so the picker
     * receives null until a time has been picked on this screen.
     */
    private String startHour;
    private String startMinute;
    private String endHour;
    private String endMinute;
    private LoudspeakerConfigSetPresenter configUpdateRequest;
    private LoudspeakerConfigPresenter configRequest;
    private String deviceId;
    private View rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_set_time;
    }

    @Override
    public void onDeviceConfigGet(DeviceConfigGet deviceConfigGet) {
        // Each reload replaces the checkbox and labels with server values, so unsaved edits are
        // lost when the screen resumes.
        DeviceConfig[] device_config = deviceConfigGet.getDevice_config();
        for (DeviceConfig deviceConfig : device_config) {
            if (deviceId.equals(deviceConfig.getDevice_id())) {
                sleepModel = deviceConfig.getSleep_model();
                if ("on".equals(sleepModel)) {
                    sleepModeCheckBox.setVisibility(View.VISIBLE);
                    // setChecked also fires the listener from initData when the state changes, and
                    // that listener sets the same row visibility as this branch.
                    sleepModeCheckBox.setChecked(true);
                    startTimeLayout.setVisibility(View.VISIBLE);
                    endTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    sleepModeCheckBox.setVisibility(View.VISIBLE);
                    sleepModeCheckBox.setChecked(false);
                    startTimeLayout.setVisibility(View.GONE);
                    endTimeLayout.setVisibility(View.GONE);
                }
                String start_time = deviceConfig.getStart_time();
                String end_time = deviceConfig.getEnd_time();
                LogUtil.log("从服务器获取的开始时间" + start_time + "结束时间" + end_time);
                // If either time is missing, both labels fall back to "00:00", so one missing
                // value also resets the other label.
                if (end_time == null || start_time == null) {
                    startTimeView.setText("00:00");
                    endTimeView.setText("00:00");
                } else {
                    startTimeView.setText(start_time);
                    endTimeView.setText(end_time);
                }
            }
        }
    }

    @Override
    public void onTimeSelected(String hour, String minute, int flag) {
        // flag 0 is the start time, anything else the end time
        if (flag == 0) {
            startHour = hour;
            startMinute = minute;
            // The strings are joined as given: hour "7" and minute "05" show as "7:05".
            startTimeView.setText(startHour + ":" + startMinute);
        } else {
            endHour = hour;
            endMinute = minute;
            endTimeView.setText(endHour + ":" + endMinute);
        }
    }

    @Override
    protected void initView() {
        application = (MainApplication) getApplication();
        application.addActivity(this);
        profileInfo = application.getProfile();

        rootView = findViewById(R.id.rootview);

        titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText("睡眠模式");
        saveView = (TextView) findViewById(R.id.title_right_tv);
        saveView.setVisibility(View.VISIBLE);
        startTimeView = (TextView) findViewById(R.id.start_time_value_tv);
        endTimeView = (TextView) findViewById(R.id.end_time_value_tv);
        sleepModeCheckBox = (CheckBox) findViewById(R.id.sleep_mode_cb);
        startTimeLayout = (RelativeLayout) findViewById(R.id.star_time_rl);
        endTimeLayout = (RelativeLayout) findViewById(R.id.end_time_rl);
        configUpdateRequest = new LoudspeakerConfigSetPresenter(this);
        configRequest = new LoudspeakerConfigPresenter(this);
    }

    @Override
    public void onDeviceConfigSaved(DeviceConfigGet deviceConfigUpdate) {
        if ("success".equals(deviceConfigUpdate.getStatus())) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initData() {
        sleepModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    startTimeLayout.setVisibility(View.VISIBLE);
                    endTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    startTimeLayout.setVisibility(View.GONE);
                    endTimeLayout.setVisibility(View.GONE);
                }
            }
        });
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // Both getExtras and the device_id entry must be present, since deviceId is dereferenced
        // in onDeviceConfigGet.
        deviceId = getIntent().getExtras().getString("device_id");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.star_time_rl:
                // The popup is created on first use and reused for both rows. The last argument, 0
                // for start and 1 for end, matches the flag onTimeSelected checks.
                if (timePickerDialog == null) {
                    timePickerDialog = new TimePickerPopup2(this, this);
                }
                timePickerDialog.show(rootView, startHour, startMinute, 0);
                break;
            case R.id.end_time_rl:
                if (timePickerDialog == null) {
                    timePickerDialog = new TimePickerPopup2(this, this);
                }
                timePickerDialog.show(rootView, endHour, endMinute, 1);

                break;
            case R.id.title_right_tv:
                // Times are read from the labels, so a time loaded from the server and left
                // untouched is sent back unchanged.
                String startTime = startTimeView.getText().toString().trim();
                String endTime = endTimeView.getText().toString().trim();
                SleepModel sleepModel = new SleepModel();
                if (sleepModeCheckBox.isChecked()) {
                    sleepModel.setStart_time(startTime);
                    sleepModel.setEnd_time(endTime);
                    LogUtil.log("开始时间" + startTime + "结束时间" + endTime);
                    sleepModel.setSleep_model("on");
                } else {
                    sleepModel.setSleep_model("off");
                }
                // The screen stays open after saving, and any status other than "success" gives no
                // feedback.
                configUpdateRequest.requestConfigSet(profileInfo, deviceId, "device_config/device_model", sleepModel);

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped without a profile, leaving the views as the layout defines them.
        if (profileInfo != null) {
            configRequest.requestConfig(profileInfo, "");
        }
    }
}
