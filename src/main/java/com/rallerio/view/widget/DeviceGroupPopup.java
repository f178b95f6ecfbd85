/*
 * Bottom-anchored popup that lays out RoomFilter entries in a four-column grid and highlights the
 * selected one. The constructor caches the app profile, builds the grid with selectedIndex
 * checked, then attaches the item-click handler to the adapter created in initView. A tap on an
 * item moves the check mark and reports its item name and position to OnDeviceSelectedListener
 * without closing the popup; a release above the grid, or hide, closes it.
 */
package com.rallerio.view.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.setting.adapter.BaseRecyclerAdapter;
import com.rallerio.view.Activity.smartDevices.RoomFilter;
import com.rallerio.view.adapter.DeviceGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceGroupPopup extends PopupWindow {

    private Activity activity;

    private View contentView;
    private RecyclerView recyclerView;
    private DeviceGroupAdapter adapter;

    private int selectedIndex;

    private List<RoomFilter> devices = new ArrayList<>();

    private OnDeviceSelectedListener listener;

    public DeviceGroupPopup(Activity activity, OnDeviceSelectedListener listener, List<RoomFilter> devices, int selectedIndex) {

        this.activity = activity;
        this.listener = listener;
        this.devices = devices;
        this.selectedIndex = selectedIndex;

        initData();
        initView();
        // Must run after initView, which creates the adapter this configures.
        initAdapterListener();
    }

    private MainApplication app;
    private ProfileInfo profile;

    private void initData() {
        // The cast requires the activity's application to be a MainApplication.
        app = (MainApplication) this.activity.getApplication();
        profile = app.getProfile();
    }

    private void initAdapterListener() {
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Qualified with the outer class because the callback's own adapter parameter
                // shadows the field.
                DeviceGroupPopup.this.adapter.setCheckedPosition(position);

                if (listener != null) {
                    // The name comes from the caller's list at the clicked position.
                    listener.onItemSelected(devices.get(position).getItemName(), position);
                }

            }
        });
    }

    private void initView() {
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.picker_device_group, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x61000000));

        recyclerView = (RecyclerView) contentView.findViewById(R.id.picker_rcv);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DeviceGroupAdapter(R.layout.item_device_group, devices);
        adapter.setData(devices);
        recyclerView.setAdapter(adapter);

        adapter.setCheckedPosition(selectedIndex);

        contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Only the grid's top edge is checked: a release above it dismisses, while any
                // other touch is consumed and ignored.
                int height = contentView.findViewById(R.id.picker_rcv).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public interface OnDeviceSelectedListener {
        void onItemSelected(String localization, int selectedIndex);
    }

    public void hide() {
        this.dismiss();
    }

    public void show(View parent) {
        // Shows at the bottom of the parent's window with no offset, full width and as tall as its
        // content.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
