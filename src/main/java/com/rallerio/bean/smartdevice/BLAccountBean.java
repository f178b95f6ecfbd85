/*
 * Describes one account entry with string fields for name, brand, sub_category, room, module_type,
 * did and icon, plus a list of ButtonBean values that each pair a button name with a command code.
 * Values arrive through the full constructor or the setters and are read back through getters.
 * Nothing is checked, so any field may be null.
 */
package com.rallerio.bean.smartdevice;

import java.util.List;

public class BLAccountBean {

    private String name;
    private String brand;
    private String sub_category;
    private String room;
    private String module_type;
    private String did;
    private String icon;
    /**
     * The list is stored and returned by reference, with no copy, so a change a caller makes to
     * the list it passed in or got back is seen through this bean.
     */
    private List<ButtonBean> buttons;


    public BLAccountBean() {
    }

    public BLAccountBean(String name, String brand, String sub_category, String room, String module_type, String did, String icon, List<ButtonBean> buttons) {
        this.name = name;
        this.brand = brand;
        this.sub_category = sub_category;
        this.room = room;
        this.module_type = module_type;
        this.did = did;
        this.icon = icon;
        this.buttons = buttons;
    }

    public String getBrand() {
        return brand;
    }

    public List<ButtonBean> getButtons() {
        return buttons;
    }

    public String getDid() {
        return did;
    }

    public String getIcon() {
        return icon;
    }

    public String getModule_type() {
        return module_type;
    }

    public String getName() {
        return name;
    }

    public String getRoom() {
        return room;
    }

    public String getSub_category() {
        return sub_category;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setButtons(List<ButtonBean> buttons) {
        this.buttons = buttons;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    @Override
    public String toString() {
        // String fields are quoted but buttons is not; the list renders through its own toString,
        // so each ButtonBean appears in its ButtonBean{...} form, and a null list shows as
        // buttons=null.
        return "BLAccountBean{" +
                "name='" + name + '\'' +
                ", brand='" + brand + '\'' +
                ", sub_category='" + sub_category + '\'' +
                ", room='" + room + '\'' +
                ", module_type='" + module_type + '\'' +
                ", did='" + did + '\'' +
                ", icon='" + icon + '\'' +
                ", buttons=" + buttons +
                '}';
    }
}
