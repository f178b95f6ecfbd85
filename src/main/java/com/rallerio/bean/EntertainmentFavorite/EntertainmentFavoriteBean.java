/*
 * Carries a status string with a list of collectionBean entries, each holding an index, a title, a
 * sub_title, an image string and an integer tag. The outer bean only stores the list reference it
 * is given. Its toString prints the status and then every entry through collectionBean's toString.
 */
package com.rallerio.bean.EntertainmentFavorite;

import java.util.List;

public class EntertainmentFavoriteBean {
    private String status;
    private List<collectionBean> collections;

    public EntertainmentFavoriteBean(){}

    public EntertainmentFavoriteBean(String status, List<collectionBean> collections){
        this.status = status;
        this.collections = collections;
    }

    public List<collectionBean> getCollections() {
        return collections;
    }

    public String getStatus() {
        return status;
    }

    public void setCollections(List<collectionBean> collections) {
        this.collections = collections;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "EntertainmentFavoriteBean{" +
                "status='" + status + '\'' +
                ", collections=" + collections +
                '}';
    }

    /**
     * collectionBean is a static nested class, so it can be created without an
     * EntertainmentFavoriteBean, as new EntertainmentFavoriteBean.collectionBean(). That
     * constructor leaves index and tag at 0 and the strings null.
     */
    public static class collectionBean{
        private long index;
        private String title;
        private String sub_title;
        private String img;
        private int tag;

        public collectionBean(){}

        public collectionBean(long index, String title, String sub_title, String img, int tag){
            this.index = index;
            this.title = title;
            this.sub_title = sub_title;
            this.img = img;
            this.tag = tag;
        }

        public String getImg() {
            return img;
        }

        public long getIndex() {
            return index;
        }

        public String getSub_title() {
            return sub_title;
        }

        public int getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIndex(long index) {
            this.index = index;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The int tag is printed inside quotes like the string fields, so tag 3 appears as
         * tag='3', while index appears without quotes, as index=7.
         */
        @Override
        public String toString() {
            return "collectionBean{" +
                    "index=" + index +
                    ", title='" + title + '\'' +
                    ", sub_title='" + sub_title + '\'' +
                    ", img='" + img + '\'' +
                    ", tag='" + tag + '\'' +
                    '}';
        }
    }
}
