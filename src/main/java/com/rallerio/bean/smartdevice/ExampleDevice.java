/*
 * Holds three strings for one sample device: an image URL, a device name and a voice example text.
 * It has no explicit constructor, so Java supplies the default one, and every field stays null
 * until it is set.
 */
package com.rallerio.bean.smartdevice;

public class ExampleDevice {
    private String device_image_url;
    private String device_name;
    private String voice_example;

    public String getDevice_image_url() {
        return device_image_url;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getVoice_example() {
        return voice_example;
    }

    public void setDevice_image_url(String device_image_url) {
        this.device_image_url = device_image_url;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setVoice_example(String voice_example) {
        this.voice_example = voice_example;
    }
}
