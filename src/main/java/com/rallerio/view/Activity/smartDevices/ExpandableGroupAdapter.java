/*
 * Abstract RecyclerView adapter that shows groups, each a DataTree of a header item and sub items,
 * as one flat list in which an expanded group's children follow its header. groups and
 * expandedFlags are parallel lists that getItemCount and resolvePosition walk to map flat
 * positions to group and child indexes. View type 0 marks headers and 1 marks children throughout.
 * setData must be called first, because it creates one collapsed flag per group. Clicking a header
 * flips its flag and notifies the affected child range; subclasses supply the holders, the binding
 * and the click reactions.
 */
package com.rallerio.view.Activity.smartDevices;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableGroupAdapter<GVH, SVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DataTree> groups = new ArrayList<>();
    /**
     * Parallel to groups: entry i says whether group i is expanded. applyGroups refills it with
     * one false per group, so the two lists keep the same length.
     */
    private List<Boolean> expandedFlags = new ArrayList<>();
    /**
     * 扁平化的位置
     * 在编码时，需要注意getItemViewType()和onCreateViewHolder()/onBindViewHolder()三者的配合
     */
    private static class FlatPosition {
        /**
         * index is the group, type is 0 for a header and 1 for a child, and childIndex stays -1
         * for headers.
         */
        private int index = 0;
        private int type;
        private int childIndex = -1;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getChildIndex() {
            return childIndex;
        }

        public void setChildIndex(int childIndex) {
            this.childIndex = childIndex;
        }
    }

    /**
     * tmpPosition holds the flat position of group i's header. Equality means the position is that
     * header; overshooting means it lies among group i-1's children, whose first child sits at
     * tmpPosition minus that group's size. Example: sizes [2,3] with only group 0 expanded put the
     * headers at 0 and 3; position 2 meets tmpPosition 3 at i=1, giving group 0, child 2-(3-2)=1.
     */
    private FlatPosition resolvePosition(int globalPosition) {
        FlatPosition position = new FlatPosition();
        int tmpPosition = 0;
        int i = 0;
        for (; i < expandedFlags.size(); i++) {
            if (tmpPosition == globalPosition) {
                position.setType(0);
                position.setIndex(i);
                break;
            } else if (tmpPosition > globalPosition) {
                position.setType(1);
                position.setIndex(i - 1);
                // 判断是哪一个child
                int childIndex = globalPosition - (tmpPosition - groups.get(i - 1).getSubItems().size());
                position.setChildIndex(childIndex);
                break;
            } else {
                tmpPosition++;
                if (expandedFlags.get(i))
                    tmpPosition += groups.get(i).getSubItems().size();
            }
        }
        // With no match inside the loop, the position is a child of the last group. Example: sizes
        // [2,3] both expanded, position 5 ends with tmpPosition 7, giving group 1, child
        // 5-(7-3)=1.
        if (i >= expandedFlags.size()) {
            position.setIndex(i - 1);
            position.setType(1);
            int childIndex = globalPosition - (tmpPosition - groups.get(i - 1).getSubItems().size());
            position.setChildIndex(childIndex);
        }
        return position;
    }

    /**
     * Appends one false per group, so it has to run after groups has been replaced and after the
     * list is cleared.
     */
    private void fillExpandFlags(List list) {
        for (int i = 0; i < groups.size(); i++) {
            list.add(false);
        }
    }

    /**
     * Keeps the passed list itself, not a copy, and resets the flags to one collapsed flag per group.
     * Elements must be DataTree instances with non-null sub item lists.
     */
    private final void applyGroups(List _groups) {
        groups = _groups;
        expandedFlags.clear();
        fillExpandFlags(expandedFlags);
        notifyDataSetChanged();
    }

    public void setData(List list) {
        applyGroups(list);
    }

    @Override
    public final int getItemCount() {
        // One row per header plus the children of each expanded group; sizes [2,3] with only group
        // 0 expanded give 2+2 = 4.
        int count = 0;
        if (expandedFlags.size() == 0)
            return 0;
        for (int i = 0; i < groups.size(); i++) {
            count++;
            if (expandedFlags.get(i))
                count += groups.get(i).getSubItems().size();
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        return resolvePosition(position).getType();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        /**
         * position为全局位置
         * 在onBindViewHolder这里需要解析出分组位置和子条目位置
         */
        final FlatPosition flatPosition = resolvePosition(position);
        final DataTree group = groups.get(flatPosition.getIndex());

        if (flatPosition.getType() == 0) {
            onBindGroupViewHolder(holder, flatPosition.getIndex());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int groupIndex = flatPosition.getIndex();
                    //判断子条目的扩展状态
                    boolean isExpanded = expandedFlags.get(groupIndex) ? true : false;
                    if (!isExpanded) {
                        onGroupExpandChanged(false, (GVH) holder, groupIndex);
                        expandedFlags.set(groupIndex, true);
                        notifyItemRangeInserted(holder.getAdapterPosition() + 1, group.getSubItems().size());
                    } else {
                        onGroupExpandChanged(true, (GVH) holder, groupIndex);
                        expandedFlags.set(groupIndex, false);
                        notifyItemRangeRemoved(holder.getAdapterPosition() + 1, group.getSubItems().size());
                    }
                }
            });
        } else if (flatPosition.getType() == 1) {
            onBindChildViewHolder(holder, flatPosition.getIndex(), flatPosition.getChildIndex());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChildClick((SVH) holder, flatPosition.getIndex(), flatPosition.getChildIndex());
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // These type numbers must match what resolvePosition produces, and it yields only 0 or 1.
        if (viewType == 0)
            holder = onCreateGroupViewHolder(parent);
        else if (viewType == 1)
            holder = onCreateChildViewHolder(parent);

        return holder;
    }

    /**
     * Pairs a group item with its sub item list and keeps the given list itself. The adapter calls
     * getSubItems().size(), so the list must be non-null.
     */
    public final static class DataTree<K, V> {
        private K groupItem;
        private List<V> subItems;

        public DataTree(K key, List<V> values) {
            this.groupItem = key;
            this.subItems = values;
        }

        public K getGroupItem() {
            return groupItem;
        }

        public List<V> getSubItems() {
            return subItems;
        }

        @Override
        public String toString() {
            return "DataTree{" +
                    "groupItem=" + groupItem +
                    ", subItems=" + subItems +
                    '}';
        }
    }

    public abstract RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent);

    public abstract void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupIndex);

    public abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupIndex, int childIndex);

    /**
     * status is the expansion state before the click: false when the group opens, true when it
     * closes.
     */
    public abstract void onGroupExpandChanged(Boolean status, GVH vh, int groupIndex);

    public abstract void onChildClick(SVH vh, int groupIndex, int childIndex);
}
