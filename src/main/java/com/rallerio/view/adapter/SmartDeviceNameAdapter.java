/*
 * Shows the device name of each DeviceNameBean in a RecyclerView row. The list is supplied after
 * construction through setItems, and the row count is zero until then. Each row holder keeps a
 * reference to its name TextView, so binding only sets that view's text.
 */
package com.rallerio.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.view.Activity.smartDevices.DeviceNameBean;

import java.util.List;

public class SmartDeviceNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DeviceNameBean> items;
    private Context context;

    public SmartDeviceNameAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the list reference. No notify call is made here, so this method does not by
     * itself rebind rows that are already shown.
     */
    public void setItems(List<DeviceNameBean> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // items is null until setItems is called, and that case is reported as zero rows.
        return items != null ? items.size() : 0;
    }

    /**
     * Rows come only from onCreateViewHolder, so the cast to NameViewHolder holds for every holder
     * bound here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((NameViewHolder) viewHolder).nameText.setText(items.get(i).getDeviceName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_smartdevice_device_name, viewGroup, false);
        NameViewHolder holder = new NameViewHolder(view);
        return holder;
    }

    public class NameViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public NameViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_device_name);
        }
    }
}
