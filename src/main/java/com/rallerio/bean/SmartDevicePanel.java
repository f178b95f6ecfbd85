/*
 * Models a panel-list reply with three parts: a status string, a list of Icons that each pair an
 * iconKey with an iconUrl, and a list of Devices describing each panel device. Devices has the
 * same nine String fields as PanelBean. The two lists are held side by side with no link between
 * them in this class, and every value, master included, is held as a String.
 */
package com.rallerio.bean;

import java.util.List;

public class SmartDevicePanel {

    /**
     * status : 0000
     * devices : [{"category":"no_location","device_id":"A0","district":"","icon":"xiao_xiao_die","location":"","master":false,"nickname":"已被废弃","panel_id":"2","room":""},{"category":"door","location":"走廊","master":false,"nickname":"出入口","panel_id":"3","room":"卫生间","icon":""},{"category":"floor_lamp","device_id":"1","district":"","location":"","master":true,"nickname":"卧室灯","panel_id":"4","room":""}]
     * icons : [{"iconKey":"iconck","iconUrl":"http://op-platform.cdn.bcebos.com/xxx.png"},{"iconKey":"icontoliet","iconUrl":"http://op-platform.cdn.bcebos.com/xxx.png"},{"iconKey":"iconice","iconUrl":"http://op-platform.cdn.bcebos.com/xxx.png"}]
     */

    private String status;
    /**
     * iconKey : iconck
     * iconUrl : http://op-platform.cdn.bcebos.com/xxx.png
     */

    private List<Icons> icons;
    /**
     * category : no_location
     * device_id : A0
     * district :
     * icon : xiao_xiao_die
     * location :
     * master : false
     * nickname : 已被废弃
     * panel_id : 2
     * room :
     */

    private List<Devices> devices;

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, or null if setIcons was never called; the same holds for
     * getDevices and setDevices.
     */
    public List<Icons> getIcons() {
        return icons;
    }

    public List<Devices> getDevices() {
        return devices;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIcons(List<Icons> icons) {
        this.icons = icons;
    }

    public void setDevices(List<Devices> devices) {
        this.devices = devices;
    }

    /**
     * Icons and Devices are non-static inner classes, so each needs an enclosing SmartDevicePanel
     * instance to be created, as in panel.new Icons().
     */
    public class Icons {
        private String iconKey;
        private String iconUrl;

        public String getIconKey() {
            return iconKey;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconKey(String iconKey) {
            this.iconKey = iconKey;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }

    /**
     * Fields never set stay null, which is distinct from the empty string. The sample shows both
     * cases: the second entry has no device_id or district at all, while the first carries
     * district as empty text.
     */
    public  class Devices {
        private String category;
        private String device_id;
        private String district;
        private String icon;
        private String location;
        /**
         * master holds its value as text, so a check must compare strings, e.g.
         * "true".equals(getMaster()), which also yields false when master is null.
         */
        private String master;
        private String nickname;
        private String panel_id;
        private String room;

        public String getCategory() {
            return category;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getDistrict() {
            return district;
        }

        public String getIcon() {
            return icon;
        }

        public String getLocation() {
            return location;
        }

        public String getMaster() {
            return master;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPanel_id() {
            return panel_id;
        }

        public String getRoom() {
            return room;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPanel_id(String panel_id) {
            this.panel_id = panel_id;
        }

        public void setRoom(String room) {
            this.room = room;
        }
    }
}
