/*
 * Carries a status string and a UserConfig, which in turn holds a list of Speech entries pairing a
 * spoken keyword with its English form. Unlike the other scene beans, it does not extend
 * SmBaseResponse and declares its own status field. Both nested classes are non-static inner
 * classes, so each needs an enclosing SmUserConfigGetBean instance when created with new.
 */
package com.rallerio.bean.smartScene;

import java.util.List;

public class SmUserConfigGetBean {

    /**
     * Compared as text, so a success check means comparing with the string "0", not with an int.
     */
    private String status;//	返回状态码。 "0"代表request无误
    private UserConfig user_config;

    public SmUserConfigGetBean() {
    }

    public SmUserConfigGetBean(String status, UserConfig user_config) {
        this.status = status;
        this.user_config = user_config;
    }

    public String getStatus() {
        return status;
    }

    public UserConfig getUser_config() {
        return user_config;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_config(UserConfig user_config) {
        this.user_config = user_config;
    }

    @Override
    public String toString() {
        return "SmUserConfigGetBean{" +
                "status='" + status + '\'' +
                ", user_config=" + user_config +
                '}';
    }

    public class UserConfig {
        /**
         * Has no access modifier, so code in the same package can read or replace it directly,
         * bypassing setSpeechs.
         */
        List<Speech> speechs;

        public UserConfig() {
        }

        public UserConfig(List<Speech> speechs) {
            this.speechs = speechs;
        }

        public List<Speech> getSpeechs() {
            return speechs;
        }

        public void setSpeechs(List<Speech> speechs) {
            this.speechs = speechs;
        }

        @Override
        public String toString() {
            return "UserConfig{" +
                    "speechs=" + speechs +
                    '}';
        }
    }

    public class Speech {
        private String speech;
        private String as;//	用户自定义语音关键词的英文形式

        public Speech() {
        }

        /**
         * Arguments are taken by position: speech first, then as; both are Strings, so swapping
         * them still compiles.
         */
        public Speech(String speech, String as) {
            this.speech = speech;
            this.as = as;
        }

        public String getAs() {
            return as;
        }

        public String getSpeech() {
            return speech;
        }

        public void setAs(String as) {
            this.as = as;
        }

        public void setSpeech(String speech) {
            this.speech = speech;
        }

        @Override
        public String toString() {
            return "Speech{" +
                    "speech='" + speech + '\'' +
                    ", as='" + as + '\'' +
                    '}';
        }
    }
}
