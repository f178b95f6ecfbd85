/*
 * Gathers the fields that describe one device: brand, full name, type, icon, a did string, a
 * family id, a module id and type, and a list of ButtonBean entries. Every field is a String
 * except buttons. All of them start null because the class declares no constructor. The class only
 * stores values and does not check that any field is set or that buttons is non-empty.
 */
package com.rallerio.bean.smartdevice;

import java.util.List;

public class UploadDeviceBean {
    private String brand;
    /**
     * The getter returns this same list, so edits made through it change the bean's contents.
     */
    private List<ButtonBean> buttons;
    private String device_full_name;
    private String device_type;
    private String did;
    /**
     * Kept as text, like family_id in Familys, so a value read there can be set here without
     * conversion.
     */
    private String family_id;
    private String icon;
    private String module_id;
    private String module_type;

    public String getBrand() {
        return brand;
    }

    public List<ButtonBean> getButtons() {
        return buttons;
    }

    public String getDevice_full_name() {
        return device_full_name;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getDid() {
        return did;
    }

    public String getFamily_id() {
        return family_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setButtons(List<ButtonBean> buttons) {
        this.buttons = buttons;
    }

    public void setDevice_full_name(String device_full_name) {
        this.device_full_name = device_full_name;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }
}
