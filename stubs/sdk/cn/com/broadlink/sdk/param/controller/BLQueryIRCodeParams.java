// Stand-in for Broadlink BLLet SDK: air-conditioner IR code query parameters; the real SDK can't be had here.
package cn.com.broadlink.sdk.param.controller;

public class BLQueryIRCodeParams {
    private int state;
    private int mode;
    private int speed;
    private int direct;
    private int temperature;
    private int key;

    public void setState(int state) {
        this.state = state;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
