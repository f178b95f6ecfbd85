/*
 * Lets the user choose which family group a brand's devices belong to and uploads those devices
 * for it. initListener starts BlControlManager.syncFamilies for the brand; the family list comes
 * back as a FamilyListHolder event and the devices grouped by family id as an UploadDeviceBatch
 * event. The fetched families are saved through familyUploadPresenter, the save button binds the
 * chosen family through familySelectPresenter, and a successful bind uploads that family's devices
 * through deviceUploadPresenter. A successful device sync posts a true ReadyEvent, which also
 * closes the add-device and account-manager screens, and then this screen closes.
 */
package com.rallerio.view.Activity.smartDevices;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.R;
import com.rallerio.bean.smartdevice.BLSyncDevice;
import com.rallerio.bean.smartdevice.Brands;
import com.rallerio.bean.smartdevice.Familys;
import com.rallerio.bean.smartdevice.RespBaseBean;
import com.rallerio.bean.smartdevice.SelectFamilyRespBean;
import com.rallerio.bean.smartdevice.UploadDeviceBean;
import com.rallerio.devicecontrol.presenter.DeviceBindPresenter;
import com.rallerio.devicecontrol.presenter.FamilySelectPresenter;
import com.rallerio.devicecontrol.presenter.UploadDevicePresenter;
import com.rallerio.event.FamilyListHolder;
import com.rallerio.event.ReadyEvent;
import com.rallerio.event.UploadDeviceBatch;
import com.rallerio.model.deviceControl.blControl.BlControlManager;
import com.rallerio.setting.adapter.BaseRecyclerAdapter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.StringUtil;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.smartDevices.callback.BLSyncDeviceCallback;
import com.rallerio.view.Activity.smartDevices.callback.RespBaseAltCallback;
import com.rallerio.view.Activity.smartDevices.callback.SelectFamilyCallback;
import com.rallerio.view.adapter.FamilyAdapter;
import com.rallerio.view.widget.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BLSelectFamilyGroupActivity extends MicroBaseActivity implements RespBaseAltCallback, BLSyncDeviceCallback, SelectFamilyCallback {

    private RelativeLayout rootView;

    private TextView titleTv;

    private RecyclerView familyRcv;

    private FamilyAdapter familyAdapter;

    private TextView saveBtn;

    private String selectedFamilyId;

    /**
     * Devices keyed by family id, filled by the UploadDeviceBatch event; while it is null, saving
     * reports that there are no devices.
     */
    private Map<String, List<UploadDeviceBean>> deviceMap;

    private UploadDevicePresenter deviceUploadPresenter;

    private FamilySelectPresenter familyUploadPresenter;

    private DeviceBindPresenter familySelectPresenter;

    private List<Familys> familys = new ArrayList<>();

    private Brands brand = new Brands();

    private BlControlManager deviceControlModel = new BlControlManager();

    /**
     * True once the family list has been saved by a first successful onFamiliesUploaded, or once
     * devices synced; the save button then binds directly instead of saving the list first.
     */
    private boolean synced = false;

    /**
     * The first successful onFamiliesUploaded reply loads the list. Later replies trigger the bind
     * instead.
     */
    private boolean familysLoaded = false;

    /**
     * Filters the chosen family's devices before upload, dropping entries with null buttons and
     * duplicates by equals. For example, three devices where one has no buttons upload two and
     * show the partial-failure toast. Nothing is uploaded when the device map or the chosen id is
     * missing, or when brand is null.
     */
    private void uploadSelectedFamily() {
        LoadingDialogHelper.showLoading(this);
        if (deviceMap == null) {
            ToastUtils.show(this, "设备为空");
        } else if (StringUtil.isEmpty(selectedFamilyId)) {
            ToastUtils.show(this, "没有选择家庭组");
        } else {
            // devices keeps every entry for the chosen family while uploadDevices collects only
            // the kept ones, so comparing their sizes detects dropped entries.
            List<UploadDeviceBean> devices = deviceMap.get(selectedFamilyId);
            List<UploadDeviceBean> uploadDevices = new ArrayList<>();
            for (UploadDeviceBean device : devices) {
                if (device.getButtons() != null && !uploadDevices.contains(device)) {
                    uploadDevices.add(device);
                }
            }
            if (uploadDevices.size() < devices.size()) {
                Toast.makeText(this, "部分设备同步失败", Toast.LENGTH_SHORT).show();
            }
            if (brand != null) {
                deviceUploadPresenter.uploadDevices(uploadDevices, selectedFamilyId, brand);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bl_select_family_group;
    }

    @Override
    public void onBLSyncDevice(BLSyncDevice blSyncDevice) {
        // On success the chosen family is marked synchronous in the local list before the
        // ReadyEvent closes this and the earlier screens.
        if (blSyncDevice.getCode() == 200) {
            synced = true;
            for (int i = 0; i < familys.size(); i++) {
                if (selectedFamilyId.equals(familys.get(i).getFamily_id())) {
                    familys.get(i).setIs_synchronous(1);
                }
            }
            ToastUtils.show(this, blSyncDevice.getMessage());
            EventBus.getDefault().post(new ReadyEvent(true));
            finish();
        } else {
            ToastUtils.show(this, blSyncDevice.getMessage());
        }
    }

    @Override
    public void onFamilySelected(RespBaseBean respBaseAltBean) {

        // A successful bind marks only the chosen family as selected and starts the device upload
        // for each entry whose id matches it.
        if (respBaseAltBean.getCode() == 200) {
            for (int i = 0; i < familys.size(); i++) {
                if (selectedFamilyId.equals(familys.get(i).getFamily_id())) {
                    familys.get(i).setIs_select(1);
                    uploadSelectedFamily();
                } else {
                    familys.get(i).setIs_select(0);
                }
            }
        } else {
            ToastUtils.show(this, respBaseAltBean.getMessage());
        }
    }

    @Override
    public void onFamiliesUploaded(SelectFamilyRespBean selectFamilyRespBean) {
        if (selectFamilyRespBean.getCode() == 200) {
            // The first success takes its list from the "familys" entry of the reply data,
            // replacing the list that came with the event.
            if (!familysLoaded) {
                familys = (List) selectFamilyRespBean.getData().get("familys");
                familysLoaded = true;
                synced = true;
                // The first family flagged is_select 1 becomes the choice and is highlighted,
                // overriding any id passed in from the account screen; if none is flagged, the
                // incoming id stays.
                for (int i = 0; i < familys.size(); i++) {
                    if (familys.get(i).getIs_select() == 1) {
                        selectedFamilyId = familys.get(i).getFamily_id();
                        familyAdapter.setSelectedId(selectedFamilyId);
                        break;
                    }
                }
                if (familys != null) {
                    familyAdapter.setData(familys);
                }

            } else {
                familySelectPresenter.selectFamily(brand.getBrand_id(), selectedFamilyId);
            }


        } else {
            ToastUtils.show(this, selectFamilyRespBean.getMessage());
        }
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.title_tv);
        titleTv.setText("家庭组");
        rootView = findViewById(R.id.rootview);
        saveBtn = findViewById(R.id.save_btn);
        familyRcv = findViewById(R.id.family_group_rcv);
        familyAdapter = new FamilyAdapter(R.layout.item_family_group, familys);
        familyRcv.setLayoutManager(new LinearLayoutManager(this));
        familyRcv.setAdapter(familyAdapter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        deviceUploadPresenter = new UploadDevicePresenter(this);
        familyUploadPresenter = new FamilySelectPresenter(this);
        familySelectPresenter = new DeviceBindPresenter(this);
        familyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View v, int position) {
                // A tap only records and highlights the choice; nothing is sent until save is
                // pressed.
                selectedFamilyId = familys.get(position).getFamily_id();
                familyAdapter.setSelectedId(selectedFamilyId);
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isEmpty(selectedFamilyId)) {
                    ToastUtils.show(BLSelectFamilyGroupActivity.this, "请先选择家庭组");
                    return;
                }
                LoadingDialogHelper.showLoading(BLSelectFamilyGroupActivity.this);
                // If families are already saved, bind now. Otherwise save them first, and the
                // onFamiliesUploaded reply then performs the bind.
                if (synced) {
                    LogUtil.debug("点击重新选择家庭组信息" + selectedFamilyId + "##" + brand.getBrand_id());
                    familySelectPresenter.selectFamily(brand.getBrand_id(), selectedFamilyId);
                } else {
                    LogUtil.debug("点击保存上传家庭组信息");
                    familysLoaded = true;
                    familyUploadPresenter.uploadFamilies(brand.getBrand_id(), familys);
                }

            }
        });
    }

    @Override
    protected void initListener() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // selectFamilyId is only supplied by BLAccountManagerActivity; coming from the login
            // screen it stays null until the server's list flags a family.
            brand = (Brands) bundle.getSerializable("brandBean");
            selectedFamilyId = bundle.getString("selectFamilyId");
        }

        // Without extras the request uses the empty Brands created at the field; the loading
        // dialog shown next is dismissed when the device batch event arrives.
        deviceControlModel.syncFamilies(brand, 1);
        LoadingDialogHelper.showLoading(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLFamilyInfoEvent(FamilyListHolder familyHolder) {
        familys = familyHolder.getFamilys();

        // The incoming family id is marked selected and synchronous in the fetched list before the
        // list is saved, so the saved copy records the current choice.
        if (!StringUtil.isEmpty(selectedFamilyId)) {
            for (int k = 0; k < familys.size(); k++) {
                if (selectedFamilyId.equals(familys.get(k).getFamily_id())) {
                    familys.get(k).setIs_select(1);
                    familys.get(k).setIs_synchronous(1);
                    break;
                }
            }
        }
        if (familys != null) {
            familyAdapter.setData(familys);
            LogUtil.debug("______onBLFamilyInfoEvent__" + familys.size());
            // Saving the fetched families returns through onFamiliesUploaded, which on its first call
            // fills the list.
            familyUploadPresenter.uploadFamilies(brand.getBrand_id(), familys);
        }
        LogUtil.debug("#####################onBLFamilyInfoEvent#####################");
    }

    //按家庭组分组的设备
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLUploadDeviceMapEvent(UploadDeviceBatch uploadDeviceBatch) {
        LoadingDialogHelper.dismissLoading();
        // Only batches with group id 1 replace the device map; every batch still closes the
        // loading dialog opened for the sync.
        if (uploadDeviceBatch.getGroupId() == 1) {
            deviceMap = uploadDeviceBatch.getDevicesByType();
            LogUtil.debug("#####################onBLUploadDeviceMapEvent#####################");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
