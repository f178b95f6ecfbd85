/*
 * Response holder with a status string and a list of PanelsBean entries, each carrying eight
 * public string fields. Nothing is validated or defaulted.
 */
package com.rallerio.bean.eventbus;

import java.util.List;

public class panelResponseBean {

    public String status;
    public List<PanelsBean> panels;

    public static class PanelsBean {

        public String nickname;
        public String location;
        public String category;
        public String district;
        public String panel_id;
        public String device_id;
        public String icon;
        public String room;
    }
}
