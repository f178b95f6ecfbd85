/*
 * Holds a status string with a nested payload: a DeviceSync that carries a message and a list of
 * DeviceSyncBean entries, each a flat record of one device's id, name, room, icon and several text
 * fields. Values go in through the constructors or setters and come out through the getters.
 * Nothing is checked or copied, so a list that is passed in is the same list that is later
 * returned. Both nested types are non-static inner classes. Creating one outside this class
 * therefore needs an existing DeviceListBean, as in outer.new DeviceSync().
 */
package com.rallerio.bean.smartdevice;

import java.util.List;

public class DeviceListBean {
    private String status;
    /**
     * Stays null after the no-argument constructor until setData is called, and toString then
     * prints data=null.
     */
    private DeviceSync data;

    public DeviceSync getData() {
        return data;
    }

    public void setData(DeviceSync data) {
        this.data = data;
    }

    public DeviceListBean(String status, DeviceSync data) {
        this.status = status;
        this.data = data;
    }

    public DeviceListBean() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Delegates to DeviceSync.toString, which prints its list through each
        // DeviceSyncBean.toString, so one call renders the whole tree; for example, status "ok"
        // with no data gives DeviceListBean{status='ok', data=null}.
        return "DeviceListBean{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
    /**
     * Inner, not static, so every instance keeps a hidden reference to the DeviceListBean that
     * created it.
     */
    public class DeviceSync {
        private String message;
        /**
         * May be null or empty, and the getter returns this stored list itself, so changes a
         * caller makes through it show up here.
         */
        private List<DeviceSyncBean> devices;

        public DeviceSync() {
        }

        public DeviceSync(String message, List<DeviceSyncBean> devices) {
            this.message = message;
            this.devices = devices;
        }

        public List<DeviceSyncBean> getDevices() {
            return devices;
        }

        public String getMessage() {
            return message;
        }

        public void setDevices(List<DeviceSyncBean> devices) {
            this.devices = devices;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "DeviceSync{" +
                    "message='" + message + '\'' +
                    ", devices=" + devices +
                    '}';
        }
    }


    /**
     * Also an inner class of DeviceListBean rather than of DeviceSync, so creating one needs a
     * DeviceListBean instance, not a DeviceSync.
     */
    public class DeviceSyncBean {
        /**
         * A primitive long, so it reads 0 rather than null when never set.
         */
        private long device_id;
        private String device_name;
        private String room;
        private String icon;
        private String show_info;
        private String observe_status;
        /**
         * Kept as a String, not a boolean, so whatever text is given is stored unchanged.
         */
        private String offline;

        public DeviceSyncBean(long device_id, String device_name, String room, String icon, String show_info, String observe_status, String offline) {
            this.device_id = device_id;
            this.device_name = device_name;
            this.room = room;
            this.icon = icon;
            this.show_info = show_info;
            this.observe_status = observe_status;
            this.offline = offline;
        }

        public DeviceSyncBean() {
        }

        public long getDevice_id() {
            return device_id;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getObserve_status() {
            return observe_status;
        }

        public String getOffline() {
            return offline;
        }

        public String getRoom() {
            return room;
        }

        public String getShow_info() {
            return show_info;
        }

        public void setDevice_id(long device_id) {
            this.device_id = device_id;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setObserve_status(String observe_status) {
            this.observe_status = observe_status;
        }

        public void setOffline(String offline) {
            this.offline = offline;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public void setShow_info(String show_info) {
            this.show_info = show_info;
        }

        @Override
        public String toString() {
            // device_id is printed without quotes because it is numeric, while every other field
            // is quoted, so a null field prints as 'null'.
            return "DeviceSyncBean{" +
                    "device_id=" + device_id +
                    ", device_name='" + device_name + '\'' +
                    ", room='" + room + '\'' +
                    ", icon='" + icon + '\'' +
                    ", show_info='" + show_info + '\'' +
                    ", observe_status='" + observe_status + '\'' +
                    ", offline='" + offline + '\'' +
                    '}';
        }
    }
}
