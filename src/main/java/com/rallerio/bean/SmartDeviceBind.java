/*
 * Models a device-binding reply: a status string and a list of Device entries, each describing one
 * bound device with ids, owner, grouping and type fields plus two boolean flags. Callers read
 * getStatus and then walk getDevices. The list reference is stored and returned as given, so
 * changes made through it are seen by every holder of that reference.
 */
package com.rallerio.bean;

import java.util.List;

public class SmartDeviceBind {

    /**
     * status : 0000
     * devices : [{"device_id":"1","bind_user_id":"<USER_ID>","is_bind":true,"nickname":"已被废弃","brand":"dueros","user_group":"家","identifier":"<IDENTIFIER>","device_type_number":"xiao_fei_die","device_type_name":"小飞蝶","did":"<DID>","pid":"<PID>","device_lock":false}]
     */

    private String status;
    /**
     * device_id : 1
     * bind_user_id : <USER_ID>
     * is_bind : true
     * nickname : 已被废弃
     * brand : dueros
     * user_group : 家
     * identifier : <IDENTIFIER>
     * device_type_number : xiao_fei_die
     * device_type_name : 小飞蝶
     * did : <DID>
     * pid : <PID>
     * device_lock : false
     */

    private List<Device> devices;

    public String getStatus() {
        return status;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Keeps the caller's list itself; null is stored too, and getDevices returns null until a list
     * is set.
     */
    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    /**
     * Device is a non-static inner class, so each instance is tied to an enclosing SmartDeviceBind
     * and is created outside this class with bind.new Device().
     */
    public class Device {
        private String device_id;
        private String bind_user_id;
        /**
         * Boolean fields default to false, so an entry that never receives is_bind or device_lock
         * reads false from is_bind() and isDevice_lock().
         */
        private boolean is_bind;
        private String nickname;
        private String brand;
        private String user_group;
        private String identifier;
        private String device_type_number;
        private String device_type_name;
        private String did;
        private String pid;
        /**
         * mac has a getter and setter like the rest but no key in the sample entry above, so it is
         * null unless setMac is called.
         */
        private String mac;
        private boolean device_lock;

        public String getDevice_id() {
            return device_id;
        }

        public String getBind_user_id() {
            return bind_user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBrand() {
            return brand;
        }

        public String getUser_group() {
            return user_group;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getDevice_type_number() {
            return device_type_number;
        }

        public String getDevice_type_name() {
            return device_type_name;
        }

        public String getDid() {
            return did;
        }

        public String getPid() {
            return pid;
        }

        public String getMac() {
            return mac;
        }

        public boolean isDevice_lock() {
            return device_lock;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setBind_user_id(String bind_user_id) {
            this.bind_user_id = bind_user_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setUser_group(String user_group) {
            this.user_group = user_group;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setDevice_type_number(String device_type_number) {
            this.device_type_number = device_type_number;
        }

        public void setDevice_type_name(String device_type_name) {
            this.device_type_name = device_type_name;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setDevice_lock(boolean device_lock) {
            this.device_lock = device_lock;
        }

        /**
         * Reads the is_bind flag; this accessor keeps the field's own name rather than the isX
         * form used by isDevice_lock.
         */
        public boolean is_bind() {
            return is_bind;
        }

        public void setIs_bind(boolean is_bind) {
            this.is_bind = is_bind;
        }
    }
}
