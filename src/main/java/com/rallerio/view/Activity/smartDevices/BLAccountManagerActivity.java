/*
 * Manages a bound account for one brand: shows its current family group, lets the user pick
 * another, and unbinds the account. initListener reads the brand from the "brandBean" extra and
 * asks familyPresenter for the current family, whose reply fills the name and unlocks the family
 * row. Unbinding goes through a confirm dialog to deleteAccount, and a successful reply posts a
 * StatusEvent with the brand id, blanks the stored "bl_account" and "bl_pwd" values and closes the
 * screen. A true ReadyEvent from the family screen also closes it.
 */
package com.rallerio.view.Activity.smartDevices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.smartdevice.Brands;
import com.rallerio.bean.smartdevice.CurrentFamilyBean;
import com.rallerio.bean.smartdevice.RespBaseBean;
import com.rallerio.devicecontrol.presenter.DeviceRespPresenter;
import com.rallerio.devicecontrol.presenter.FamilyPresenter;
import com.rallerio.event.ReadyEvent;
import com.rallerio.event.StatusEvent;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.smartDevices.callback.CurrentFamilyCallback;
import com.rallerio.view.Activity.smartDevices.callback.RespBaseCallback;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BLAccountManagerActivity extends MicroBaseActivity implements View.OnClickListener, RespBaseCallback, CurrentFamilyCallback {

    private TextView titleTv;

    private TextView unbindBtn;

    private TextView familyNameTv;

    private RelativeLayout familyGroupLayout;

    private Brands brand;

    private DeviceRespPresenter unbindPresenter;

    /**
     * Set only by a successful current-family reply, and passed on as "selectFamilyId" so the
     * family screen can mark that family.
     */
    private String selectedFamilyId;

    private FamilyPresenter familyPresenter;

    private void showUnbindDialog() {
        new TipDialog(this, new DialogActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // The brand id is sent in its string form, made by concatenating it with an empty
                // string.
                unbindPresenter.deleteAccount("" + brand.getBrand_id());
            }
        }).setMessage("确定要解绑账号吗？");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bl_unbinding_account;
    }

    @Override
    public void onCurrentFamily(CurrentFamilyBean currentFamily) {
        // Only code 200 fills the name and enables the row; on any other code the row stays
        // disabled, so the family screen can't be opened without a known family id.
        if (currentFamily.getCode() == 200){
            familyNameTv.setText(currentFamily.getData().getFamily_name());
            selectedFamilyId = currentFamily.getData().getFamily_id();
            familyGroupLayout.setEnabled(true);
        }
    }

    @Override
    public void onRespBase(RespBaseBean respBaseBean) {
        if (respBaseBean.getCode() == 200) {
            ToastUtils.show(this, respBaseBean.getMessage());
            // AddDeviceActivity reloads its brand list when it receives this event with a true
            // status.
            EventBus.getDefault().post(new StatusEvent(true, "" + brand.getBrand_id()));
            PreferenceUtil.getInstance().putString("bl_account", "");
            PreferenceUtil.getInstance().putString("bl_pwd", "");
            finish();
        } else {
            ToastUtils.show(this, respBaseBean.getMessage());
        }
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.title_tv);
        titleTv.setText("设备管理");
        unbindBtn = findViewById(R.id.unbinding_btn);
        familyNameTv = findViewById(R.id.selected_family_tv);
        familyGroupLayout = findViewById(R.id.family_group_rl);
        EventBus.getDefault().register(this);
        // Disabled until onCurrentFamily succeeds, which keeps the row from opening before
        // selectedFamilyId is set.
        familyGroupLayout.setEnabled(false);
    }

    @Override
    protected void initData() {
        unbindPresenter = new DeviceRespPresenter(this);
        familyPresenter = new FamilyPresenter(this);
        unbindBtn.setOnClickListener(this);
        familyGroupLayout.setOnClickListener(this);
    }

    /**
     * Uses familyPresenter, so this must run after initData has created it.
     */
    @Override
    protected void initListener() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            brand = (Brands) bundle.getSerializable("brandBean");
            familyPresenter.loadFamily(brand.getBrand_id());

        }
        LogUtil.debug("-----------BLAccountManagerActivity----initData()---brandId--" + brand.getBrand_id());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.family_group_rl:
                Intent intent = new Intent(this, BLSelectFamilyGroupActivity.class);
                // brand is null when the screen started without extras; the extra is then left
                // out.
                if (brand != null) {
                    intent.putExtra("brandBean", brand);
                }
                intent.putExtra("selectFamilyId", selectedFamilyId);
                startActivity(intent);
                break;

            case R.id.unbinding_btn:
                showUnbindDialog();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * BLSelectFamilyGroupActivity posts a true ReadyEvent after a successful device sync, so this
     * screen closes along with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAddedEvent(ReadyEvent event) {
        if (event.isReady()) {
            finish();
        }
    }
}
