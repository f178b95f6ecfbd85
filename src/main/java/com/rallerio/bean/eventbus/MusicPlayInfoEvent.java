/*
 * Event object carrying one assortment string, null when built with no arguments. The value is
 * stored and returned exactly as given.
 */
package com.rallerio.bean.eventbus;

public class MusicPlayInfoEvent {

    private String assortment;

    public MusicPlayInfoEvent() {
    }

    public MusicPlayInfoEvent(String assortment) {

        this.assortment = assortment;
    }

    public String getAssortment() {
        return assortment;
    }

    public void setAssortment(String assortment) {
        this.assortment = assortment;
    }
}
