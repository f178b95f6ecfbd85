/*
 * Lists rooms in a RecyclerView with a single layout, showing each room's name and a check icon
 * only when that room is marked selected.
 */
package com.rallerio.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.smartDevices.RoomBean;

import java.util.List;

public class DeviceRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<RoomBean> devices;
    private Context context;

    public DeviceRoomAdapter(List<RoomBean> devices, Context context)
    {
        // Logs the whole list on creation, so a null list throws here even though getItemCount
        // treats null as empty; callers must pass a non-null list.
        LogUtil.log("进入适配器"+devices.toString());
        this.devices = devices;
        this.context = context;
    }


    @Override
    public int getItemCount()
    {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        RoomViewHolder roomHolder = (RoomViewHolder) holder;
        roomHolder.roomName.setText(devices.get(position).getRoomName());

        // Both branches set the visibility, so a recycled row whose previous room was selected is
        // reset.
        if (devices.get(position).isSelected()) {
            roomHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            roomHolder.selectIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // There is only one view type, so every row inflates item_smartdevice_room_set with the
        // adapter's context, not attached to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_smartdevice_room_set, parent, false);
        return new RoomViewHolder(view);
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder
    {
        private TextView roomName;
        private ImageView selectIcon;

        public RoomViewHolder(View view)
        {
            super(view);
            roomName = (TextView) view.findViewById(R.id.tv_room);
            selectIcon = (ImageView) view.findViewById(R.id.iv_select);
        }
    }
}
