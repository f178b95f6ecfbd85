/*
 * Lets the user pick a room. initData asks DeviceInfoPresenter for the rooms of the current
 * profile. The answer arrives in onRoomsLoaded, which fills the rooms list and attaches a
 * DeviceRoomAdapter over it. The click listener reads the same list by position, so a tap returns
 * the tapped room's name to the caller and closes the screen.
 */
package com.rallerio.view.Activity.smartDevices;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.mainchat.RecyclerItemClickListener;
import com.rallerio.bean.smartdevice.SmartDeviceInfoBean;
import com.rallerio.devicecontrol.presenter.DeviceInfoPresenter;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.smartDevices.callback.SmartDeviceInfoCallback;
import com.rallerio.view.adapter.DeviceRoomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择房间：列出用户的全部房间，extra "roomname" 为当前房间（打勾）。
 * 点选后返回 "result"（房间名）和原样带回的 "device_id"
 */
public class RoomSetActivity extends MicroBaseActivity implements SmartDeviceInfoCallback {

    private RecyclerView recyclerView;
    /**
     * This list is filled only by onRoomsLoaded; until then it is empty and no adapter is
     * attached.
     */
    private List<RoomBean> rooms = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_set;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText("选择房间");
        recyclerView = findViewById(R.id.rv_room);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        new DeviceInfoPresenter(this).loadRooms(MainApplication.getInstance().getProfile());
    }

    @Override
    protected void initListener() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // position indexes rooms directly, which relies on the adapter showing the rooms
                // in list order.
                intent.putExtra("result", rooms.get(position).getRoomName());
                // The device id from the launching intent is copied back unchanged; if that intent
                // had none, 0 is sent.
                intent.putExtra("device_id", getIntent().getLongExtra("device_id", 0));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    @Override
    public void onRoomsLoaded(SmartDeviceInfoBean smartDeviceInfoBean) {
        // With any other status the list stays empty and no adapter is set, so there is nothing to
        // tap.
        if ("success".equals(smartDeviceInfoBean.getStatus())) {
            // current is null when no room extra was passed; equals then returns false for every
            // room, so none is checked.
            String current = getIntent().getStringExtra("roomname");
            for (SmartDeviceInfoBean.Room room : smartDeviceInfoBean.getData()) {
                // A room is checked when its name equals the current room exactly; several rooms
                // with that same name would all be checked.
                rooms.add(new RoomBean(room.getRoom_name(), room.getRoom_name().equals(current)));
            }
            recyclerView.setAdapter(new DeviceRoomAdapter(rooms, this));
        }
    }
}
