/*
 * Shows the smart-device brand list and opens device configuration for a tapped brand. initView
 * builds the adapter on an empty list and registers on the EventBus, initData creates the
 * presenter and the click handler, and onResume asks for brands each time the screen returns, with
 * onBrandList swapping in the reply. A true StatusEvent, which BLAccountManagerActivity posts
 * after unbinding an account, reloads the list. A true ReadyEvent, which
 * BLSelectFamilyGroupActivity posts after a sync, closes this screen. Registering in initView is
 * paired with unregistering in onDestroy.
 */
package com.rallerio.view.Activity.smartDevices;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.BrandListRespBean;
import com.rallerio.bean.smartdevice.Brands;
import com.rallerio.devicecontrol.presenter.BrandListPresenter;
import com.rallerio.event.ReadyEvent;
import com.rallerio.event.StatusEvent;
import com.rallerio.setting.adapter.BaseRecyclerAdapter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.smartDevices.callback.BrandListCallback;
import com.rallerio.view.adapter.BrandAdapter;
import com.rallerio.view.widget.LoadingDialogHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDeviceActivity extends MicroBaseActivity implements BrandListCallback {

    private MainApplication app;

    private ProfileInfo profileInfo;

    private TextView titleTv;

    private RecyclerView deviceBrandRcv;

    private BrandAdapter brandAdapter;

    /**
     * Starts empty and is replaced by each successful reply; the click handler reads positions
     * from this same list, so it must stay the list handed to the adapter.
     */
    private List<Brands> brands = new ArrayList<>();

    private BrandListPresenter brandListPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    public void onBrandList(BrandListRespBean respBean) {
        LogUtil.info("获取设备品牌列表：" + new Gson().toJson(respBean));
        // Only a reply whose status is "success" and whose data is non-null replaces the list; any
        // other reply is only logged and the brands already shown stay.
        if ("success".equals(respBean.getStatus())) {
            if (respBean.getData() != null) {
                brands = respBean.getData();
                brandAdapter.setData(brands);
            }
        }
    }

    @Override
    protected void initView() {
        app = (MainApplication) getApplication();
        app.addActivity(this);
        profileInfo = app.getProfile();
        titleTv = findViewById(R.id.title_tv);
        titleTv.setText("添加设备");
        deviceBrandRcv = findViewById(R.id.device_brand_rcv);
        brandAdapter = new BrandAdapter(R.layout.item_add_device, brands);
        deviceBrandRcv.setLayoutManager(new LinearLayoutManager(this));
        deviceBrandRcv.setAdapter(brandAdapter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        brandListPresenter = new BrandListPresenter(this);
        brandAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // A brand whose status string is "0" does nothing on tap; any other status,
                // including null, opens configuration with the brand passed as the "brandBean"
                // extra.
                if (!"0".equals(brands.get(position).getStatus())) {
                    Intent intent = new Intent(AddDeviceActivity.this, DeviceMainConfigBLActivity.class);
                    intent.putExtra("brandBean", brands.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAddedEvent(ReadyEvent event) {
        if (event.isReady()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveAccountEvent(StatusEvent event) {
        if (event.isStatus()) {
            brandListPresenter.loadBrandList(profileInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoadingDialogHelper.showLoading(this);
        // The profile is read once in initView; without one from the application no brand request
        // is sent.
        if (profileInfo != null) {
            brandListPresenter.loadBrandList(profileInfo);
        }

    }
}
