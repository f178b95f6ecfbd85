/*
 * Holds a list of scene summaries on top of SmBaseResponse. Each Scene gives an ID, a name, a
 * single keyword and a flag for display among frequently used scenes. Unlike SceneDetailBean, a
 * summary carries one keyword string instead of a list and carries no steps.
 */
package com.rallerio.bean.smartScene;

import java.util.List;

public class SceneQueryBean extends SmBaseResponse {
    private List<Scene> scenes; //	场景列表

    public SceneQueryBean() {
    }

    public SceneQueryBean(List<Scene> scenes) {
        this.scenes = scenes;
    }

    /**
     * Returns the stored list itself; it is null when the no-argument constructor was used and
     * nothing was set.
     */
    public List<Scene> getScenes() {
        return scenes;
    }

    public void setScenes(List<Scene> scenes) {
        this.scenes = scenes;
    }

    @Override
    public String toString() {
        return "SceneQueryBean{" +
                "scenes=" + scenes +
                '}';
    }

    /**
     * A non-static inner class, so creating one outside SceneQueryBean needs an enclosing
     * instance, as in query.new Scene(id, name, word, flag).
     */
    public class Scene {
        private long scene_id; //	场景id
        private String scene_name; //	场景名称
        private String scene_word; //	关键词
        /**
         * Primitive boolean read through getObserve_status; it defaults to false.
         */
        private boolean observe_status; //	是否在“常用”标签中显示

        public Scene() {
        }

        public Scene(long scene_id, String scene_name, String scene_word, boolean observe_status) {
            this.scene_id = scene_id;
            this.scene_name = scene_name;
            this.scene_word = scene_word;
            this.observe_status = observe_status;
        }

        public boolean getObserve_status() {
            return observe_status;
        }

        public long getScene_id() {
            return scene_id;
        }

        public String getScene_name() {
            return scene_name;
        }

        public String getScene_word() {
            return scene_word;
        }

        public void setObserve_status(boolean observe_status) {
            this.observe_status = observe_status;
        }

        public void setScene_id(long scene_id) {
            this.scene_id = scene_id;
        }

        public void setScene_name(String scene_name) {
            this.scene_name = scene_name;
        }

        public void setScene_word(String scene_word) {
            this.scene_word = scene_word;
        }

        @Override
        public String toString() {
            return "Scene{" +
                    "scene_id=" + scene_id +
                    ", scene_name='" + scene_name + '\'' +
                    ", scene_word='" + scene_word + '\'' +
                    ", observe_status=" + observe_status +
                    '}';
        }
    }
}
