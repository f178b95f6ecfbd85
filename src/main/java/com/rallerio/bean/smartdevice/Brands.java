/*
 * Describes one brand with a numeric brand_id plus name, image URL and status strings. It is
 * Serializable, and every field is a long or a String, both of which serialize, so instances can
 * pass through Java object serialization. BrandListRespBean holds these in its data list.
 */
package com.rallerio.bean.smartdevice;

import java.io.Serializable;

public class Brands implements Serializable{

        /**
         * A primitive long, so it is 0 after the no-argument constructor and can never be null.
         */
        private long brand_id;
        private String brand_name;
        private String brand_image_url;
        private String status;

        public Brands() {

        }

        public Brands(long brand_id, String brand_name, String brand_image_url, String status) {
            this.brand_id = brand_id;
            this.brand_name = brand_name;
            this.brand_image_url = brand_image_url;
            this.status = status;
        }

        public long getBrand_id() {
            return brand_id;
        }

        public String getBrand_image_url() {
            return brand_image_url;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getStatus() {
            return status;
        }

        public void setBrand_id(long brand_id) {
            this.brand_id = brand_id;
        }

        public void setBrand_image_url(String brand_image_url) {
            this.brand_image_url = brand_image_url;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    @Override
    public String toString() {
        // Only brand_id prints unquoted, because it is a number.
        return "Brands{" +
                "brand_id=" + brand_id +
                ", brand_name='" + brand_name + '\'' +
                ", brand_image_url='" + brand_image_url + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
