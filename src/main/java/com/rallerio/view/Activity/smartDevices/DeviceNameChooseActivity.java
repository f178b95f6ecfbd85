/*
 * Lets the user pick a device name from categories that DeviceNamePresenter loads for the current
 * profile, and returns the pick as the "result" extra. Loading starts in initListener behind a
 * loading dialog. The presenter calls back into onDeviceNameChoose, which builds one group per
 * category with its device names as children. The child equal to the name passed in is marked as
 * selected. A selection reported by the adapter, or the back button with a selection already made,
 * sets the result and finishes.
 */
package com.rallerio.view.Activity.smartDevices;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.DeviceNameChooseBean;
import com.rallerio.bean.smartdevice.DeviceNameChooseGroup;
import com.rallerio.bean.smartdevice.DeviceNameChooseSubItem;
import com.rallerio.devicecontrol.presenter.DeviceNamePresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.smartDevices.callback.DeviceNameChooseCallback;
import com.rallerio.view.widget.LoadingDialogHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DeviceNameChooseActivity extends MicroBaseActivity implements View.OnClickListener, DeviceNameChooseCallback, DeviceNameChooseAdapter.OnSelectionChangedListener {

    private ImageButton backButton;//回退按钮
    private TextView titleView;//title栏文字
    private MainApplication mainApplication;
    private ProfileInfo profileInfo;
    private DeviceNamePresenter deviceNamePresenter;
    /**
     * Filled only in onDeviceNameChoose. The adapter's selectedGroup and selectedChild are indices
     * into this list and each group's sub-items.
     */
    private List<ExpandableGroupAdapter.DataTree<DeviceNameChooseGroup, DeviceNameChooseSubItem>> groups;
    private EditText searchInput;
    private TextView searchIcon;
    private RecyclerView recyclerView;
    private DeviceNameChooseAdapter adapter;
    /**
     * Must be non-null by the time the categories arrive, because equals is called on it for every
     * device name.
     */
    private String currentDeviceName;//当前设备名称

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_name_choose;

    }

    @Override
    protected void initView() {
        mainApplication = (MainApplication) getApplication();
        // Registers this activity with the application object before the profile is read from it.
        mainApplication.addActivity(this);
        profileInfo = mainApplication.getProfile();
        deviceNamePresenter = new DeviceNamePresenter(this);
        groups = new ArrayList<ExpandableGroupAdapter.DataTree<DeviceNameChooseGroup, DeviceNameChooseSubItem>>();
        currentDeviceName = getIntent().getStringExtra("devicename");
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText("\u8bbe\u5907\u7c7b\u578b");
        searchInput = (EditText) findViewById(R.id.et_search_input);
        searchIcon = (TextView) findViewById(R.id.search_icon);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        /**
         * 根据输入框内容是否为空设置搜索框的图标显示
         */
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    searchIcon.setVisibility(View.VISIBLE);
                } else {
                    searchIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initListener() {
        // The list is filled later, when the presenter calls onDeviceNameChoose.
        LoadingDialogHelper.showLoading(this);
        deviceNamePresenter.loadDeviceName(profileInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //监听回退按钮
            case R.id.title_back_btn: {
                String result = null;
                // Without loaded data or with either index at -1, the activity finishes without
                // setting a result, so the caller sees RESULT_CANCELED.
                if (groups == null || adapter == null || adapter.selectedGroup == -1 || adapter.selectedChild == -1) {

                } else {
                    result = groups.get(adapter.selectedGroup).getSubItems().get(adapter.selectedChild).getSubname();
                    if (result != null) {
                        Intent intent = new Intent();
                        intent.putExtra("result", result);
                        setResult(RESULT_OK, intent);
                    }
                }
                finish();
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onDeviceNameChoose(DeviceNameChooseBean bean) {
        LogUtil.log("\u670d\u52a1\u7aef\u8fd4\u56de\u7684\u8bbe\u5907\u540d\u5217\u8868\u4fe1\u606f" + new Gson().toJson(bean));
        // The categories are read from the "categorys" key of the response's data map and cast to
        // a list.
        List<DeviceNameChooseBean.Categorys> list = (List<DeviceNameChooseBean.Categorys>) bean.getData().get("categorys");
        for (int i = 0; i < list.size(); i++) {
            DeviceNameChooseGroup group = new DeviceNameChooseGroup(list.get(i).getIcon_url(), list.get(i).getCategory_name());
            List<String> subnames = list.get(i).getDevices();
            List<DeviceNameChooseSubItem> devices = new ArrayList<DeviceNameChooseSubItem>();
            for (int j = 0; j < subnames.size(); j++) {
                // Marks the child matching the current name, so an existing choice is shown as
                // selected.
                if (currentDeviceName.equals(subnames.get(j))) {
                    devices.add(new DeviceNameChooseSubItem(subnames.get(j), true));
                } else {
                    devices.add(new DeviceNameChooseSubItem(subnames.get(j), false));
                }
            }
            groups.add(new ExpandableGroupAdapter.DataTree<DeviceNameChooseGroup, DeviceNameChooseSubItem>(group, devices));
        }
        // The adapter exists only after data arrive; until then it is null, which the back handler
        // checks.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new DeviceNameChooseAdapter(this, this);
        if (groups != null) {
            adapter.applyGroups(groups);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        // A true selection returns the chosen name at once. A false one leaves the screen open.
        if (selected) {

                    if (groups != null && adapter != null) {
                        String selectedName = groups.get(adapter.selectedGroup).getSubItems().get(adapter.selectedChild).getSubname();
                        Intent intent = new Intent();
                        intent.putExtra("result", selectedName);
                        setResult(RESULT_OK, intent);
                    }

                finish();
        }
    }

}
