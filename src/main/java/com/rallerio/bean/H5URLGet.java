/*
 * Pairs a status string with a nested URL object that holds two strings, skill and help; the outer
 * toString embeds the nested object's own output.
 */
package com.rallerio.bean;

public class H5URLGet {

    private String status;
    private URL url;

    public H5URLGet() {
    }

    public H5URLGet(String status, URL url) {
        this.status = status;
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public URL getUrl() {
        return url;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    /**
     * A null url prints as url=null rather than calling URL.toString.
     */
    @Override
    public String toString() {
        return "H5URLGet{" +
                "status='" + status + '\'' +
                ", url=" + url +
                '}';
    }

    /**
     * URL is an inner class, not a static one, so each instance is tied to an enclosing H5URLGet
     * and must be built as outer.new URL(...) in plain Java code.
     */
    public class URL{

        private String skill;
        private String help;

        public URL() {
        }

        public URL(String skill, String help) {
            this.skill = skill;
            this.help = help;
        }

        public String getHelp() {
            return help;
        }

        public String getSkill() {
            return skill;
        }

        public void setHelp(String help) {
            this.help = help;
        }

        public void setSkill(String skill) {
            this.skill = skill;
        }

        @Override
        public String toString() {
            return "URL{" +
                    "skill='" + skill + '\'' +
                    ", help='" + help + '\'' +
                    '}';
        }
    }
}
