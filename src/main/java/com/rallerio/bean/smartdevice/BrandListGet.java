/*
 * Holds a code, a message and a map from string keys to lists of Adverts. Each advert carries a
 * numeric id, an image URL, a target URL and a create_date string. The map and its lists are
 * stored and returned as given, with no copy. toString prints code and message quoted, then the
 * map, whose text comes from the map's own toString and so from each Adverts toString.
 */
package com.rallerio.bean.smartdevice;

import java.util.List;
import java.util.Map;

public class BrandListGet {

    private String code;
    private String message;
    /**
     * A key may map to an empty list or to null, and nothing here checks, so readers of getData
     * should handle both.
     */
    private Map<String,List<Adverts>> data;


    public BrandListGet() {
    }

    public BrandListGet(String code, String message, Map<String, List<Adverts>> data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public Map<String, List<Adverts>> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Map<String, List<Adverts>> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BrandListGet{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Adverts is a public non-static inner class, so a new instance needs an enclosing
     * BrandListGet, as in outer.new Adverts().
     */
    public class Adverts {

        private long advert_id;
        private String advert_image_url;
        private String advert_url;
        /**
         * create_date is plain text, not a parsed date, and toString prints it without the quotes
         * used for the other strings.
         */
        private String create_date;


        public Adverts() {
        }

        public Adverts(long advert_id, String advert_image_url, String advert_url, String create_date) {
            this.advert_id = advert_id;
            this.advert_image_url = advert_image_url;
            this.advert_url = advert_url;
            this.create_date = create_date;
        }

        public long getAdvert_id() {
            return advert_id;
        }

        public String getAdvert_image_url() {
            return advert_image_url;
        }

        public String getAdvert_url() {
            return advert_url;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setAdvert_id(long advert_id) {
            this.advert_id = advert_id;
        }

        public void setAdvert_image_url(String advert_image_url) {
            this.advert_image_url = advert_image_url;
        }

        public void setAdvert_url(String advert_url) {
            this.advert_url = advert_url;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        @Override
        public String toString() {
            return "Adverts{" +
                    "advert_id=" + advert_id +
                    ", advert_image_url='" + advert_image_url + '\'' +
                    ", advert_url='" + advert_url + '\'' +
                    ", create_date=" + create_date +
                    '}';
        }
    }

}
