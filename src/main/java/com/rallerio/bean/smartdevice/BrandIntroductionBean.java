/*
 * Pairs a status string with one Introduction record about a brand: a numeric brand_id, an icon
 * URL, a description, voice_form text and its own status. The two status fields are separate
 * values, and setting one never changes the other. toString on the outer bean embeds the
 * Introduction's toString, or prints data=null when it is unset.
 */
package com.rallerio.bean.smartdevice;

public class BrandIntroductionBean {

    private String status;
    private Introduction data;


    public BrandIntroductionBean() {
    }

    public BrandIntroductionBean(String status, Introduction data) {
        this.status = status;
        this.data = data;
    }

    public Introduction getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(Introduction data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "BrandIntroductionBean{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Introduction is a public non-static inner class, so creating one with new needs an enclosing
     * BrandIntroductionBean instance, as in outer.new Introduction().
     */
    public class Introduction{

        /**
         * brand_id is a primitive long, so it cannot be null and a record built with the
         * no-argument constructor reports 0 until setBrand_id runs.
         */
        private long brand_id;
        private String brand_icon_url;
        private String brand_description;
        private String voice_form;
        private String status;


        public Introduction() {
        }

        public Introduction(long brand_id, String brand_icon_url, String brand_description, String voice_form, String status) {
            this.brand_id = brand_id;
            this.brand_icon_url = brand_icon_url;
            this.brand_description = brand_description;
            this.voice_form = voice_form;
            this.status = status;
        }

        public String getBrand_description() {
            return brand_description;
        }

        public String getBrand_icon_url() {
            return brand_icon_url;
        }

        public long getBrand_id() {
            return brand_id;
        }

        public String getStatus() {
            return status;
        }

        public String getVoice_form() {
            return voice_form;
        }

        public void setBrand_description(String brand_description) {
            this.brand_description = brand_description;
        }

        public void setBrand_icon_url(String brand_icon_url) {
            this.brand_icon_url = brand_icon_url;
        }

        public void setBrand_id(long brand_id) {
            this.brand_id = brand_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setVoice_form(String voice_form) {
            this.voice_form = voice_form;
        }

        @Override
        public String toString() {
            return "Introduction{" +
                    "brand_id=" + brand_id +
                    ", brand_image_url='" + brand_icon_url + '\'' +
                    ", brand_description='" + brand_description + '\'' +
                    ", voice_form='" + voice_form + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
