/*
 * Holds a code and a message alongside a map from string keys to lists of Categorys. Each category
 * carries a name, an icon URL and a list of device name strings. Callers look up a key in the map
 * and walk its list, while the bean only stores and hands back the references it is given.
 * Categorys is a non-static inner class, so building one needs an enclosing DeviceNameChooseBean
 * instance.
 */
package com.rallerio.bean.smartdevice;

import java.util.List;
import java.util.Map;

public class DeviceNameChooseBean {
    private String code;
    private String message;
    /**
     * Each key maps to its own list, and a key that is absent makes Map.get return null, so check
     * the result before iterating it.
     */
    private Map<String, List<Categorys>> data;

    public DeviceNameChooseBean(String code, String message, Map<String, List<Categorys>> data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public DeviceNameChooseBean() {
    }

    public String getCode() {
        return code;
    }

    public Map<String, List<Categorys>> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Map<String, List<Categorys>> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // The map's toString calls each list's toString, which in turn calls Categorys.toString,
        // so the whole structure prints as one string.
        return "DeviceNameChooseBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
    public class Categorys {
        private String category_name;
        private String icon_url;
        /**
         * Plain strings that carry no chosen flag of their own, unlike DeviceNameChooseSubItem.
         */
        private List<String> devices ;

        public Categorys(String category_name, String icon_url, List<String> devices) {
            this.category_name = category_name;
            this.icon_url = icon_url;
            this.devices = devices;
        }

        public Categorys() {
        }

        public String getCategory_name() {
            return category_name;
        }

        public List<String> getDevices() {
            return devices;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public void setDevices(List<String> devices) {
            this.devices = devices;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        @Override
        public String toString() {
            return "Categorys{" +
                    "category_name='" + category_name + '\'' +
                    ", icon_url='" + icon_url + '\'' +
                    ", devices=" + devices +
                    '}';
        }
    }

}
