/*
 * Carries one command's parameters as ten String fields: a device id, a command code, device and
 * module types, the four fields 循环秒数, 位置, 缓存秒数 and 播放类别, a url and a speech text. Every field can
 * be filled through the ten-argument constructor or through its setter, and toString lists all ten
 * in declaration order. Nothing is parsed or checked here, so values the sample shows as numbers,
 * such as 循环秒数 : 3, stay strings, and any conversion falls to the caller.
 */
package com.rallerio.bean;

public class Slots {

    /**
     * Leaves all ten fields null until they are set.
     */
    public Slots() {
    }

    /**
     * device_id : 1seat
     * command_code : exit
     */

    public Slots(String device_id, String command_code, String device_type, String module_type, String 循环秒数, String 位置, String 缓存秒数, String 播放类别, String url, String speech) {

        // Arguments map by position in the order device_id, command_code, device_type,
        // module_type, 循环秒数, 位置, 缓存秒数, 播放类别, url, speech; swapping two of these String arguments
        // still compiles but stores the values in the wrong fields.
        this.device_id = device_id;
        this.command_code = command_code;
        this.device_type = device_type;
        this.module_type = module_type;
        this.循环秒数 = 循环秒数;
        this.位置 = 位置;
        this.缓存秒数 = 缓存秒数;
        this.播放类别 = 播放类别;
        this.url = url;
        this.speech = speech;
    }

    private String device_id;
    private String command_code;
    private String device_type;
    private String module_type;
    private String 循环秒数;
    private String 位置;
    private String 缓存秒数;
    private String 播放类别;

    public String getCommand_code() {
        return command_code;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getModule_type() {
        return module_type;
    }

    public String getSpeech() {
        return speech;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url and speech are declared after the getters but belong to the same set; the constructor
     * fills them from its last two arguments.
     */
    private String url;
    private String speech;
    /**
     * device_id : 1fan
     * command_code : open
     * device_type: switch
     * module_type: timer
     * 循环秒数": 3,
     * 位置": a,
     * 缓存秒数": 30,
     * 播放类别": normal,
     */


    public String get位置() {
        return 位置;
    }

    public String get循环秒数() {
        return 循环秒数;
    }

    public String get播放类别() {
        return 播放类别;
    }

    public String get缓存秒数() {
        return 缓存秒数;
    }


    public void setCommand_code(String command_code) {
        this.command_code = command_code;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void set位置(String 位置) {
        this.位置 = 位置;
    }

    public void set循环秒数(String 循环秒数) {
        this.循环秒数 = 循环秒数;
    }

    public void set播放类别(String 播放类别) {
        this.播放类别 = 播放类别;
    }

    public void set缓存秒数(String 缓存秒数) {
        this.缓存秒数 = 缓存秒数;
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null' and an empty one as
     * ''.
     */
    @Override
    public String toString() {
        return "Slots{" +
                "device_id='" + device_id + '\'' +
                ", command_code='" + command_code + '\'' +
                ", device_type='" + device_type + '\'' +
                ", module_type='" + module_type + '\'' +
                ", 循环秒数='" + 循环秒数 + '\'' +
                ", 位置='" + 位置 + '\'' +
                ", 缓存秒数='" + 缓存秒数 + '\'' +
                ", 播放类别='" + 播放类别 + '\'' +
                ", url='" + url + '\'' +
                ", speech='" + speech + '\'' +
                '}';
    }
}
