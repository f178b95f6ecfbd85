/*
 * Reply listing the user's question-and-answer pairs. Each nested Dialogue holds an id, a question
 * and an answer, all read-only.
 */
package com.rallerio.bean.CustomAnswer;

import java.util.List;

/**
 * 用户自定义的问答列表。
 */
public class CustomList extends BaseDialogue {

    /**
     * Null when the reply carries no list, and the getter hands back this same list, not a copy.
     */
    private List<Dialogue> dialogues;

    public List<Dialogue> getDialogues() {
        return dialogues;
    }

    /**
     * 一条问答。
     */
    public static class Dialogue {

        private long id;
        private String question;
        private String answer;

        public long getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
