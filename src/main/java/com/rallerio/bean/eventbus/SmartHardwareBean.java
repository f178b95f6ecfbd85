/*
 * Event holding one back-to-main-view flag, fixed at construction because there is no setter and
 * no no-argument constructor.
 */
package com.rallerio.bean.eventbus;

public class SmartHardwareBean {
    private boolean isBackToMainView;

    public SmartHardwareBean(boolean isBackToMainView) {
        this.isBackToMainView = isBackToMainView;
    }

    public boolean isBackToMainView() {
        return isBackToMainView;
    }
}
