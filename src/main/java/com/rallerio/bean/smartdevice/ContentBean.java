/*
 * Package-private holder for a name, three icon strings (openicon, icon and closeicon) and a list
 * of ActionsBean entries; BLAccountModuleDevsBean keeps one of these as its content. Only classes
 * in this package can refer to it.
 */
package com.rallerio.bean.smartdevice;

import java.util.List;

class ContentBean {

    private String openicon;
    private String name;
    private String icon;
    private String closeicon;
    /**
     * The actions list is kept by reference and printed through the list's own toString, so each
     * ActionsBean appears in its ActionsBean{...} form in list order, and a null list prints as
     * actions=null.
     */
    private List<ActionsBean> actions;

    public ContentBean() {
    }

    public ContentBean(String openicon, String name, String icon, String closeicon, List<ActionsBean> actions) {
        this.openicon = openicon;
        this.name = name;
        this.icon = icon;
        this.closeicon = closeicon;
        this.actions = actions;
    }

    public List<ActionsBean> getActions() {
        return actions;
    }

    public String getCloseicon() {
        return closeicon;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getOpenicon() {
        return openicon;
    }

    public void setActions(List<ActionsBean> actions) {
        this.actions = actions;
    }

    public void setCloseicon(String closeicon) {
        this.closeicon = closeicon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenicon(String openicon) {
        this.openicon = openicon;
    }


    @Override
    public String toString() {
        return "ContentBean{" +
                "openicon='" + openicon + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", closeicon='" + closeicon + '\'' +
                ", actions=" + actions +
                '}';
    }
}
