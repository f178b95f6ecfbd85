/*
 * Shows groups and their device names through ExpandableGroupAdapter and tracks one chosen name as
 * a pair of indices. applyGroups seeds that pair from the data and then passes the tree to
 * setData. Binding reads the pair to color the chosen row, and a child click overwrites the pair,
 * redraws every row and tells the listener. Callers can read the two public index fields directly
 * after a choice.
 */
package com.rallerio.view.Activity.smartDevices;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.smartdevice.DeviceNameChooseGroup;
import com.rallerio.bean.smartdevice.DeviceNameChooseSubItem;

import java.util.List;

/**
 * 设备类型列表：分类为组，点开列出其下的设备名；点一个设备名即选中它（selectedGroup, selectedChild）并告知监听。
 */
public class DeviceNameChooseAdapter extends ExpandableGroupAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean selected);
    }

    private final Context context;
    private final OnSelectionChangedListener listener;
    /**
     * The same list is passed to setData, so the group and child indices the base class passes to
     * the bind methods index straight into it.
     */
    private List<ExpandableGroupAdapter.DataTree<DeviceNameChooseGroup, DeviceNameChooseSubItem>> groups;
    /**
     * Both indices stay -1 until a flagged sub-item is found in applyGroups or a child is clicked,
     * so until then no row matches in onBindChildViewHolder.
     */
    public int selectedGroup = -1;
    public int selectedChild = -1;

    public DeviceNameChooseAdapter(Context context, OnSelectionChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** 设置分组；已标为选中的设备名记为当前选择。 */
    public void applyGroups(List<ExpandableGroupAdapter.DataTree<DeviceNameChooseGroup, DeviceNameChooseSubItem>> groups) {
        this.groups = groups;
        // If several sub-items are flagged, the last one scanned wins because later matches
        // overwrite earlier ones; with none flagged, the indices keep their previous values.
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).getSubItems().size(); j++) {
                if (groups.get(i).getSubItems().get(j).isChoose()) {
                    selectedGroup = i;
                    selectedChild = j;
                }
            }
        }
        // setData runs after the scan, so the first bind already sees the seeded indices.
        setData(groups);
    }

    /**
     * The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; binding then
     * looks child views up by id on itemView each time.
     */
    private RecyclerView.ViewHolder holder(ViewGroup parent, int layout) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        return holder(parent, R.layout.item_device_group);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return holder(parent, R.layout.item_smartdevice_device_name);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupIndex) {
        ((TextView) holder.itemView.findViewById(R.id.item_group_name_tv)).setText(groups.get(groupIndex).getGroupItem().getName());
        // Group rows in this list always hide their red point.
        holder.itemView.findViewById(R.id.red_point).setVisibility(View.GONE);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupIndex, int childIndex) {
        TextView name = holder.itemView.findViewById(R.id.tv_device_name);
        name.setText(groups.get(groupIndex).getSubItems().get(childIndex).getSubname());
        // The first color goes only to the row whose group and child indices both match the stored
        // pair; every other row gets the second.
        name.setTextColor(groupIndex == selectedGroup && childIndex == selectedChild ? Color.parseColor("#FF1EC4BD") : Color.parseColor("#FF1E1E1E"));
    }

    @Override
    public void onGroupExpandChanged(Boolean status, RecyclerView.ViewHolder vh, int groupIndex) {
    }

    @Override
    public void onChildClick(RecyclerView.ViewHolder vh, int groupIndex, int childIndex) {
        selectedGroup = groupIndex;
        selectedChild = childIndex;
        // A full refresh is needed because the previously chosen row, possibly in another group,
        // must be redrawn in the plain color.
        notifyDataSetChanged();
        // The listener always receives true here; clicking the chosen row again keeps it chosen
        // rather than clearing it.
        listener.onSelectionChanged(true);
    }
}
