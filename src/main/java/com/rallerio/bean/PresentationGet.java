/*
 * Holds a status code together with a nested Urls pair of secret and service strings, matching the
 * two-level sample in the field comments. The outer object owns one Urls reference reached through
 * getUrls, and its toString embeds Urls' own toString, so printing the outer object shows both
 * levels.
 */
package com.rallerio.bean;

public class PresentationGet {

    public PresentationGet() {
    }

    /**
     * status : 0000
     * urls : {"secret":"<SECRET>","service":"wss://dueros-presentation.baidu.com/api/presentation/web?secret=<SECRET>"}
     */

    private String status;

    /**
     * Stores the given Urls reference as is; null is accepted and later shows as urls=null in
     * toString.
     */
    public PresentationGet(String status, Urls urls) {
        this.status = status;
        this.urls = urls;
    }

    /**
     * secret : <SECRET>
     * service : wss://dueros-presentation.baidu.com/api/presentation/web?secret=<SECRET>
     */

    private Urls urls;

    public String getStatus() {
        return status;
    }

    public Urls getUrls() {
        return urls;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrls(Urls urls) {
        this.urls = urls;
    }

    @Override
    public String toString() {
        return "PresentationGet{" +
                "status='" + status + '\'' +
                ", urls=" + urls +
                '}';
    }


    /**
     * Urls is a non-static inner class, so building one outside this class needs an existing
     * PresentationGet, as in outer.new Urls(secret, service).
     */
    public   class Urls {
        public Urls() { }
        public Urls(String secret, String service) {
            this.secret = secret;
            this.service = service;
        }
        private String secret;
        private String service;
        public String getSecret() {
            return secret;
        }

        public String getService() {
            return service;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setService(String service) {
            this.service = service;
        }

        @Override
        public String toString() {
            return "Urls{" +
                    "secret='" + secret + '\'' +
                    ", service='" + service + '\'' +
                    '}';
        }
    }
}
