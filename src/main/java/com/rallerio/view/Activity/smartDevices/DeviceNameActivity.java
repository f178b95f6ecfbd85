/*
 * Shows a device's names as a list, lets the user rename, delete or add them through
 * DeviceNameEditActivity, and hands the edited set back to the caller. Names arrive in the
 * starting intent as one comma-separated string and are split into entries that each carry an
 * integer flag. Each editor result comes back under request code 1, and onActivityResult finds the
 * entry to change or remove by that flag. After each change, allDeviceName is rebuilt with
 * joinDeviceNames and passed to the next editor so that it can reject duplicates. The back button
 * returns the joined names and the device id.
 */
package com.rallerio.view.Activity.smartDevices;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.R;
import com.rallerio.bean.mainchat.RecyclerItemClickListener;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.adapter.SmartDeviceNameAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceNameActivity extends MicroBaseActivity implements View.OnClickListener {
    private ImageButton backButton;//回退按钮
    private TextView titleView;//title栏文字
    private RecyclerView recyclerView;
    private SmartDeviceNameAdapter adapter;
    /**
     * Stays null when the intent has no names and none has been added yet, which is why the
     * handlers check for null before using it.
     */
    private List<DeviceNameBean> items;
    /**
     * Comma-joined copy of the current names, sent to the editor as "all_device_name" for its
     * duplicate check.
     */
    private String allDeviceName;
    private RelativeLayout addLayout;
    /**
     * Read with a default of 0 and returned unchanged on back.
     */
    private long deviceId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_name;

    }

    @Override
    protected void initView() {
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        titleView = (TextView) findViewById(R.id.title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.rv_device_list);
        addLayout = (RelativeLayout) findViewById(R.id.rl_et_device_name);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        // A tap on a row opens the editor in edit mode for that row, keyed by its flag, not its
        // position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(DeviceNameActivity.this, DeviceNameEditActivity.class);
                // An empty string here makes the editor skip splitting, so it starts with no
                // existing names to compare against.
                if (allDeviceName != null && !"".equals(allDeviceName)) {
                    intent.putExtra("all_device_name", allDeviceName);
                } else {
                    intent.putExtra("all_device_name", "");
                }
                intent.putExtra("device_name", items.get(position).getDeviceName());
                intent.putExtra("device_name_flag", items.get(position).getFlag());
                // The editor hides its delete row when this count is 1, so the last remaining name
                // cannot be deleted from the list.
                intent.putExtra("device_name_count", items.size());
                intent.putExtra("isAdd", false);
                // Request code 1 is the only one that onActivityResult acts on.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    protected void initListener() {
        // Names arrive as one comma-separated string, e.g. "A,B" gives two entries with flags 0
        // and 1. Without this extra, the list and layout manager are set up when the first name
        // is added.
        allDeviceName = getIntent().getStringExtra("devicename");
        deviceId = getIntent().getLongExtra("device_id",0);
        titleView.setText("\u8bbe\u5907\u540d\u79f0");
        adapter = new SmartDeviceNameAdapter(this);
        if (allDeviceName != null) {
            // A string with no comma gives one entry, so an empty extra yields a single entry with
            // an empty name.
            String[] deviceNames = allDeviceName.split(",");
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            items = new ArrayList<DeviceNameBean>();
            for (int i = 0; i < deviceNames.length; i++) {
                // At load time each flag equals the entry's index, but deletions leave gaps, so
                // flags are identities rather than positions.
                items.add(new DeviceNameBean(deviceNames[i], i));
            }
            if (items != null) {
                adapter.setItems(items);
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * @return 以逗号拼接的全部设备名称，列表为null时返回null
     */
    @NonNull
    public String joinDeviceNames() {
        String allMessage = null;
        if (items != null) {
            allMessage = "";
            for (int i = 0; i < items.size(); i++) {
                if (i == items.size() - 1) {
                    allMessage += items.get(i).getDeviceName();
                } else {
                    allMessage += items.get(i).getDeviceName() + ",";
                }

            }
        }
        return allMessage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves the list as it was, such as when the editor's back button
        // finishes without setting a result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data !=null){
                        boolean isDelete = data.getBooleanExtra("isDelete", false);
                        String deviceName = data.getStringExtra("device_name");
                        int deviceFlag = data.getIntExtra("device_name_flag", -1);
                        boolean isAdd = data.getBooleanExtra("isAdd", false);
                        // Because every flag is unique, filtering out the matching flag removes
                        // exactly one entry; the same list object is then refilled in place.
                        if (isDelete) {
                            List<DeviceNameBean> itemNew = new ArrayList<>();
                            for (DeviceNameBean param:items) {
                                if (deviceFlag != param.getFlag()) {
                                    itemNew.add(param);
                                }
                            }
                            items.clear();
                            items.addAll(itemNew);
                        } else {
                            if (isAdd) {
                                // This is the first add for a device that started with no names.
                                if (items == null) {
                                    items = new ArrayList<DeviceNameBean>();
                                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                                }
                                // A new entry's flag is one above the highest existing flag,
                                // e.g. 3 when flags 0 to 2 exist.
                                items.add(new DeviceNameBean(deviceName, nextFlag()));
                            } else {
                                // For a rename, only the entry whose flag matches gets the new
                                // name.
                                for (DeviceNameBean param: items) {
                                    if (deviceFlag == param.getFlag()) {
                                        param.setDeviceName(deviceName);
                                    }
                                }
                            }
                        }
                        // Recomputing the joined string here keeps the next editor's duplicate
                        // check in step with the list.
                        if (items !=null){
                            adapter.setItems(items);
                            allDeviceName = joinDeviceNames();
                        }
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //监听回退按钮
            case R.id.title_back_btn:{
                // When the list was never created, no "device_name" extra is sent, but the result
                // is still RESULT_OK with the device id.
                String deviceNames = joinDeviceNames();
                Intent intent = new Intent();
                if (deviceNames != null){
                    intent.putExtra("device_name", deviceNames);
                }
                intent.putExtra("device_id", deviceId);
                setResult(RESULT_OK,intent);
                finish();
                break;
            }

            case R.id.rl_et_device_name: {
                // At most five names; the add row opens the editor only while fewer exist. A
                // device that came with no names can still get its first one.
                if (items == null || items.size() < 5) {
                    Intent intent = new Intent(DeviceNameActivity.this, DeviceNameEditActivity.class);
                    if (allDeviceName != null && !"".equals(allDeviceName)) {
                        intent.putExtra("all_device_name", allDeviceName);
                    } else {
                        intent.putExtra("all_device_name", "");
                    }
                    // Add mode sends no name, flag -1 and count 1, so the editor hides its delete
                    // row. The returned flag is ignored because the new entry takes nextFlag()
                    // instead.
                    intent.putExtra("device_name", "");
                    intent.putExtra("device_name_flag", -1);
                    intent.putExtra("device_name_count", 1);
                    intent.putExtra("isAdd", true);
                    startActivityForResult(intent, 1);
                } else {
                    // Shown when five names already exist.
                    Toast toast = Toast.makeText(DeviceNameActivity.this, "\u6700\u591a\u8bbe\u7f6e5\u4e2a\u8bbe\u5907\u540d\u79f0", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Flags freed by deletions are not reused, so flags 0 and 2 give 3. An empty list gives 0.
     */
    private int nextFlag() {
        int max = -1;
        for (DeviceNameBean param : items) {
            if (param.getFlag() > max) {
                max = param.getFlag();
            }
        }
        return max + 1;
    }


}
