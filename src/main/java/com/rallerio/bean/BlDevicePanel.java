/*
 * Holds a status string together with a list of PanelBean entries, exposed through plain getters
 * and setters with no checks.
 */
package com.rallerio.bean;

import java.util.List;

public class BlDevicePanel {

    private String status;
    private List<PanelBean> panels;

    public List<PanelBean> getPanels() {
        return panels;
    }

    public void setPanels(List<PanelBean> panels) {
        this.panels = panels;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
