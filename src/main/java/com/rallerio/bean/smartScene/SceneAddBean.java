/*
 * Holds a scene's ID, name, keyword list and step list, on top of SmBaseResponse. It reuses
 * SceneDetailBean.Motion for the steps, so both beans share one step type. Because Motion is a
 * static nested class, it can be built without a SceneDetailBean instance.
 */
package com.rallerio.bean.smartScene;

import java.util.List;

public class SceneAddBean extends SmBaseResponse {
    /**
     * Primitive long, so it reads 0 when not set.
     */
    private long scene_id;
    private String scene_name;
    private List<String> scene_words;
    private List<SceneDetailBean.Motion> scene_motions;

    /**
     * Has no explicit super() call; Java supplies one implicitly, so it behaves the same as the
     * SceneDetailBean no-argument constructor.
     */
    public SceneAddBean() {
    }

    public SceneAddBean(long scene_id, String scene_name, List<String> scene_words, List<SceneDetailBean.Motion> scene_motions) {
        this.scene_id = scene_id;
        this.scene_name = scene_name;
        this.scene_words = scene_words;
        this.scene_motions = scene_motions;
    }

    public long getScene_id() {
        return scene_id;
    }

    public List<SceneDetailBean.Motion> getScene_motions() {
        return scene_motions;
    }

    public String getScene_name() {
        return scene_name;
    }

    public List<String> getScene_words() {
        return scene_words;
    }

    public void setScene_id(long scene_id) {
        this.scene_id = scene_id;
    }

    public void setScene_motions(List<SceneDetailBean.Motion> scene_motions) {
        this.scene_motions = scene_motions;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public void setScene_words(List<String> scene_words) {
        this.scene_words = scene_words;
    }

    @Override
    public String toString() {
        return "SceneAddBean{" +
                "scene_id=" + scene_id +
                ", scene_name='" + scene_name + '\'' +
                ", scene_words=" + scene_words +
                ", scene_motions=" + scene_motions +
                '}';
    }
}
