/*
 * Describes one action by numeric ID, name and icon link, with field access and a toString that
 * prints all three.
 */
package com.rallerio.bean.smartScene;

public class Action {
    /**
     * A primitive long, so an Action built with the no-argument constructor reads 0 until
     * setAction_id is called.
     */
    private long action_id; //动作ID
    private String action_name; //	动作名称
    private String action_icon; //	动作图标链接

    public Action() {
    }

    /**
     * Its long action_id has the same type as the action_id field of SceneDetailBean.Motion, so
     * the two can be compared directly.
     */
    public Action(long action_id, String action_name, String action_icon) {
        this.action_id = action_id;
        this.action_name = action_name;
        this.action_icon = action_icon;
    }

    public String getAction_icon() {
        return action_icon;
    }

    public long getAction_id() {
        return action_id;
    }

    public String getAction_name() {
        return action_name;
    }

    public void setAction_icon(String action_icon) {
        this.action_icon = action_icon;
    }

    public void setAction_id(long action_id) {
        this.action_id = action_id;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    @Override
    public String toString() {
        return "Action{" +
                "action_id=" + action_id +
                ", action_name='" + action_name + '\'' +
                ", action_icon='" + action_icon + '\'' +
                '}';
    }
}
