/*
 * Holds, on top of BaseDialogue, a list of DialoguePick entries, each an id with one question, one
 * answer and an add flag. PickList keeps the list reference it is given, and its toString renders
 * every entry through DialoguePick's own toString.
 */
package com.rallerio.bean.CustomAnswer;

import java.util.List;

public class PickList extends BaseDialogue{

    private List<DialoguePick> dialogues;

    public PickList(){}

    public PickList(List<DialoguePick> dialogue){
        this.dialogues = dialogue;
    }

    public List<DialoguePick> getDialogues() {
        return dialogues;
    }

    public void setDialogues(List<DialoguePick> dialogues) {
        this.dialogues = dialogues;
    }

    /**
     * DialoguePick is an inner class, not static, so creating one needs an existing PickList, as
     * in pickList.new DialoguePick(1, "q", "a", true). The no-argument constructor leaves id at 0,
     * add false and both strings null.
     */
    public class DialoguePick{

        private long id;
        private String question;
        private String answer;
        private boolean add;

        public DialoguePick(){}

        public DialoguePick(long id, String question, String answer, boolean add){
            this.id = id;
            this.question = question;
            this.answer = answer;
            this.add = add;
        }

        public String getAnswer() {
            return answer;
        }

        public long getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public boolean isAdd() {
            return add;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        @Override
        public String toString() {
            return "DialoguePick{" +
                    "id=" + id +
                    ", question='" + question + '\'' +
                    ", answer='" + answer + '\'' +
                    ", add=" + add +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PickList{" +
                "dialogues=" + dialogues +
                '}';
    }
}
