/*
 * Holds five environment sensor readings as strings with getters only, so units and number parsing
 * are left to whoever reads them.
 */
package com.rallerio.bean;

/**
 * 环境检测仪读数: 温度、湿度、空气、噪音、光照。
 */
public class EnvironmentInfo {

    private String temperature;
    private String humidity;
    private String air;
    private String noisy;
    private String light;

    public String getTemperature() {
        return temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getAir() {
        return air;
    }

    public String getNoisy() {
        return noisy;
    }

    public String getLight() {
        return light;
    }
}
