/*
 * Holds every field that any message type may carry, and nearly all are read-only. Card messages
 * keep their lines in rows as Rows objects, slots refers to a Slots object, and task messages add
 * task ids plus a free-form result map. Fields that a given message type does not use stay null,
 * so readers check for null before use.
 */
package com.rallerio.bean;

import java.util.List;

/**
 * 消息内容。各字段按 message_type 取用, 例如 speech/url_rows_h1_h2 用 speech 和 rows。
 */
public class MessageBody {

    private String speech;    //要播报的话
    private String intent;
    private Slots slots;
    private String sdk;
    private String skill_name;
    private String icon_url;
    private String title;
    private String sub_title;
    private String h1;
    private String h2;
    private String center;
    private String anchor;
    private String url;
    private String image_url;
    private List<Rows> rows;    //卡片的各行
    private String task_type;
    private String task_result_speech_text;

    public String getSpeech() {
        return speech;
    }

    /**
     * Speech is the only field with a setter, so callers can replace the text to be spoken after
     * the message arrives.
     */
    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public String getIntent() {
        return intent;
    }

    public Slots getSlots() {
        return slots;
    }

    public String getSdk() {
        return sdk;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getH1() {
        return h1;
    }

    public String getH2() {
        return h2;
    }

    public String getCenter() {
        return center;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getUrl() {
        return url;
    }

    public String getImage_url() {
        return image_url;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public String getTask_type() {
        return task_type;
    }

    public String getTask_result_speech_text() {
        return task_result_speech_text;
    }

    // 任务类消息: 任务 id、父任务 id、结果内容; 文本消息: content
    private String task_id;
    private String parent_task_id;
    /**
     * The values are plain Object, so a reader must check each entry's type before casting it; the
     * map is null for non-task messages.
     */
    private java.util.Map<String, Object> task_result_body;
    private String content;

    public String getTask_id() {
        return task_id;
    }

    public String getParent_task_id() {
        return parent_task_id;
    }

    public java.util.Map<String, Object> getTask_result_body() {
        return task_result_body;
    }

    public String getContent() {
        return content;
    }
}
