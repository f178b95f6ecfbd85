/*
 * Hosts a two-tab screen that swaps a device child fragment and a scene child fragment in the
 * smart_container view, plus an add button that opens a popup menu. The views and popup are built
 * in onCreateView, and both tab clicks and FragmentSmartInitEvent apply the same selection steps:
 * clear every selected flag, mark one tab and its indicator, and replace the container with a
 * child that is created lazily and kept in a field. Each of the popup's two rows opens its add
 * screen only when the network is available. EventBus registration runs from onCreate to
 * onDestroy, which is longer than the view lives, so the event handler checks for a view first.
 */
package com.rallerio.view.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallerio.R;
import com.rallerio.event.FragmentSmartInitEvent;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.NetworkUtil;
import com.rallerio.view.Activity.SmartScene.SmAddNewSceneActivity;
import com.rallerio.view.Activity.smartDevices.AddDeviceActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartFragment extends Fragment {

    private View rootView;
    private LinearLayout myDeviceTab;
    private LinearLayout myScenceTab;
    /**
     * Each child is created on its first selection and kept here, so later switches and rebuilt
     * views reuse the same instance instead of making a new one.
     */
    private SmartDeviceFragment smartDeviceFragment;
    private SmartSceneFragment smartSceneFragment;
    private Activity mActivity;
    private View indicateOfDevice;
    private View indicateOfScene;
    private ImageView indexAddImage;
    /**
     * The popup and its inflated row layout are rebuilt on every onCreateView; initListeners
     * attaches the row click handlers to this contentView.
     */
    private View contentView;
    private RelativeLayout rlAddDevice;
    private RelativeLayout rlAddScene;
    private PopupWindow popupWindow;

    /**
     * Needs rootView inflated and mActivity set by onAttach; it ends by selecting the device tab,
     * so every new view starts on devices whatever was shown before.
     */
    private void initViews(){
        myDeviceTab = (LinearLayout) rootView.findViewById(R.id.smart_device);
        myScenceTab = (LinearLayout) rootView.findViewById(R.id.smart_scene);
        indicateOfDevice = rootView.findViewById(R.id.select_flag_device);
        indicateOfScene = rootView.findViewById(R.id.select_flag_scene);
        indexAddImage = (ImageView) rootView.findViewById(R.id.smart_add);

        popupWindow= new PopupWindow(mActivity);
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.new_smart_add_popupwindow,null);
        rlAddDevice = (RelativeLayout)contentView.findViewById(R.id.rl_device_add);
        rlAddScene = (RelativeLayout)contentView.findViewById(R.id.rl_scene_add);

        clearSelection();
        myDeviceTab.setSelected(true);
        indicateOfDevice.setSelected(true);

        // replace removes whatever child currently sits in smart_container, so only one child is
        // attached at a time.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (smartDeviceFragment == null) {
            smartDeviceFragment = new SmartDeviceFragment();
            transaction.replace(R.id.smart_container, smartDeviceFragment);
        } else {
            transaction.replace(R.id.smart_container, smartDeviceFragment);
        }
        transaction.commit();
    }

    private void initListeners(){
        myDeviceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps exactly one tab and one indicator selected after the click.
                clearSelection();
                myDeviceTab.setSelected(true);
                indicateOfDevice.setSelected(true);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (smartDeviceFragment == null) {
                    smartDeviceFragment = new SmartDeviceFragment();
                    transaction.replace(R.id.smart_container, smartDeviceFragment);
                } else {
                    transaction.replace(R.id.smart_container, smartDeviceFragment);
                }
                transaction.commit();
            }
        });

        myScenceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                myScenceTab.setSelected(true);
                indicateOfScene.setSelected(true);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (smartSceneFragment == null) {
                    smartSceneFragment = new SmartSceneFragment();
                    transaction.replace(R.id.smart_container, smartSceneFragment);
                } else {
                    transaction.replace(R.id.smart_container, smartSceneFragment);
                }
                transaction.commit();
            }
        });

        indexAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is reconfigured on every tap but always reuses the same contentView.
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setContentView(contentView);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(true);
                // The content has not been laid out before its first show, so it is measured with
                // unconstrained specs to get its natural width for the offset below.
                popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                // Shift the popup left by its own width so it opens below the add button
                int popupWidth = popupWindow.getContentView().getMeasuredWidth();
                // showAsDropDown places the popup's top-left at the anchor's bottom-left plus
                // these offsets; for example, if dpToPx returns 48 for 24 and the popup measures
                // 300 wide, the x offset is 48 - 300 = -252, so the popup's right edge lands 48
                // pixels right of the button's left edge, and the y offset drops it slightly
                // below.
                popupWindow.showAsDropDown(indexAddImage,(int) DensityUtil2.dpToPx(mActivity,24)-popupWidth,(int) DensityUtil2.dpToPx(mActivity,5));
            }
        });

        rlAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the popup stays open and a short toast is centered on screen
                // instead of starting the activity; the scene row below follows the same rule.
                if(NetworkUtil.isNetworkAvailable()) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(mActivity, AddDeviceActivity.class);
                    startActivity(intent);
                }else {
                    Toast toast = Toast.makeText(mActivity,"网络异常，请检查网络",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
            }
        });

        rlAddScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtil.isNetworkAvailable()) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(mActivity, SmAddNewSceneActivity.class);
                    // The extra is stored as an int, so the receiving screen has to read it with
                    // an int getter.
                    intent.putExtra("isNew",0);
                    startActivity(intent);
                }else {
                    Toast toast = Toast.makeText(mActivity,"网络异常，请检查网络",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
            }
        });
    }

    /**
     * Only resets flags, leaving callers to select one pair; it dereferences the bound views, so
     * it must not run before initViews.
     */
    public void clearSelection(){
        myDeviceTab.setSelected(false);
        myScenceTab.setSelected(false);
        indicateOfDevice.setSelected(false);
        indicateOfScene.setSelected(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; mActivity is then used to inflate
        // the popup, build intents and show toasts.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("FragmentSmart + onCreate");
        // Registered here rather than with the view, so events can arrive while no view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.log("FragmentSmart + onCreateView");
        rootView = inflater.inflate(R.layout.fragment_smart, container, false);
        initViews();
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the popup from staying shown after its anchor view is destroyed;
        // the null check covers a view that was never created.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("FragmentSmart + onDestroy");
        // Pairs with the registration in onCreate so the bus no longer delivers events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentSmartInitEvent(FragmentSmartInitEvent message) {
        LogUtil.log("FragmentSmart中接收到的切换标记" + message.getCheck());
        // Without a view the tab fields may be null or belong to a discarded layout, so the event
        // is ignored until onCreateView binds them again.
        if (getView() == null) {
            return;
        }
        // A check of 0 selects devices; any other value selects scenes.
        if(message.getCheck() == 0){
            clearSelection();
            myDeviceTab.setSelected(true);
            indicateOfDevice.setSelected(true);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (smartDeviceFragment == null) {
                smartDeviceFragment = new SmartDeviceFragment();
                transaction.replace(R.id.smart_container, smartDeviceFragment);
            } else {
                transaction.replace(R.id.smart_container, smartDeviceFragment);
            }
            // Events can arrive after the host has saved its state, when a plain commit would
            // throw, so this path accepts losing the transaction instead.
            transaction.commitAllowingStateLoss();
        } else {
            clearSelection();
            myScenceTab.setSelected(true);
            indicateOfScene.setSelected(true);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (smartSceneFragment == null) {
                smartSceneFragment = new SmartSceneFragment();
                transaction.replace(R.id.smart_container, smartSceneFragment);
            } else {
                transaction.replace(R.id.smart_container, smartSceneFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * These two overrides only add log lines to the lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("FragmentSmart + onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("FragmentSmart + onResume");
    }
}
