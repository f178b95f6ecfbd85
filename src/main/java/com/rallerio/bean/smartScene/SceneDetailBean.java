/*
 * Describes one scene in full: ID, name, keyword list and a set of steps. Each step is a Motion
 * that names an action by ID, the text fed to it, its position and the delay before the next step.
 * Motion is a static nested class, so it is shared with SceneAddBean and can be created on its
 * own. The bean only stores these values; it does not sort steps by order or combine the delay
 * parts.
 */
package com.rallerio.bean.smartScene;

import java.util.List;

public class SceneDetailBean extends SmBaseResponse {
    private long scene_id; //场景ID
    private String scene_name; //	场景名称
    private List<String> scene_words; //	关键词列表
    /**
     * The class does not sort this list; it keeps the sequence it was given, so callers that need
     * execution order must sort by Motion.order themselves.
     */
    private List<Motion> scene_motions; //	场景闭环列表

    /**
     * Static, unlike the inner classes in the sibling beans, so new SceneDetailBean.Motion() works
     * without an outer instance.
     */
    public static class Motion {
        private long motion_id; //	闭环ID
        private long action_id; //	动作ID
        private String words; //	动作输入文本
        /**
         * Primitive int, so an unset value reads 0 and cannot be told apart from an explicit 0.
         */
        private int order; //	同一场景中闭环的执行顺序
        /**
         * Together with delay_second it forms one delay. For example, 1 minute and 30 seconds is
         * delay_minute 1 and delay_second 30, which is 90 seconds once combined as minutes times
         * 60 plus seconds.
         */
        private int delay_minute; //	由当前闭环到下一闭环的延迟时间——分钟部分
        private int delay_second; //	由当前闭环到下一闭环的延迟时间——秒部分

        public Motion() {

        }

        /**
         * Arguments follow the field order: motion_id, action_id, words, order, then the minutes
         * and seconds of the delay.
         */
        public Motion(long motion_id, long action_id, String words, int order, int delay_minute, int delay_second) {
            this.motion_id = motion_id;
            this.action_id = action_id;
            this.words = words;
            this.order = order;
            this.delay_minute = delay_minute;
            this.delay_second = delay_second;
        }

        public long getAction_id() {
            return action_id;
        }

        public int getDelay_minute() {
            return delay_minute;
        }

        public int getDelay_second() {
            return delay_second;
        }

        public long getMotion_id() {
            return motion_id;
        }

        public int getOrder() {
            return order;
        }

        public String getWords() {
            return words;
        }

        public void setAction_id(long action_id) {
            this.action_id = action_id;
        }

        public void setDelay_minute(int delay_minute) {
            this.delay_minute = delay_minute;
        }

        public void setDelay_second(int delay_second) {
            this.delay_second = delay_second;
        }

        public void setMotion_id(long motion_id) {
            this.motion_id = motion_id;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setWords(String words) {
            this.words = words;
        }

        @Override
        public String toString() {
            return "Motion{" +
                    "motion_id=" + motion_id +
                    ", action_id=" + action_id +
                    ", words='" + words + '\'' +
                    ", order=" + order +
                    ", delay_minute=" + delay_minute +
                    ", delay_second=" + delay_second +
                    '}';
        }
    }

    public SceneDetailBean() {
        super();
    }

    public SceneDetailBean(long scene_id, String scene_name, List<String> scene_words, List<Motion> scene_motions) {
        this.scene_id = scene_id;
        this.scene_name = scene_name;
        this.scene_words = scene_words;
        this.scene_motions = scene_motions;
    }

    public long getScene_id() {
        return scene_id;
    }

    public List<Motion> getScene_motions() {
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

    public void setScene_motions(List<Motion> scene_motions) {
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
        return "SceneDetailBean{" +
                "scene_id=" + scene_id +
                ", scene_name='" + scene_name + '\'' +
                ", scene_words=" + scene_words +
                ", scene_motions=" + scene_motions +
                '}';
    }
}
