/*
 * Wraps a list of Familys passed at construction; getFamilys returns that same list reference, so
 * changes made to it stay visible to every holder.
 */
package com.rallerio.event;

import com.rallerio.bean.smartdevice.Familys;

import java.util.List;

/**
 * 家庭列表类
 */
public class FamilyListHolder {
    private List<Familys> families;

    public List<Familys> getFamilys() {
        return families;
    }

    public FamilyListHolder(List<Familys> families) {
        this.families = families;
    }
}
