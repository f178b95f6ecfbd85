/*
 * Holds, on top of BaseDialogue, an id with a list of question strings and a list of answer
 * strings. The constructor and setters store the given list references as they are, so later
 * changes to those lists show through the getters and toString.
 */
package com.rallerio.bean.CustomAnswer;

import java.util.List;

public class PickDetail extends BaseDialogue{

    private long id;
    private List<String> questions;
    private List<String> answers;

    public PickDetail(){}

    public PickDetail(long id, List<String> questions, List<String> answers){
        this.id = id;
        this.questions = questions;
        this.answers = answers;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public long getId() {
        return id;
    }

    public List<String> getQuestions() {
        return questions;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    @Override
    public String toString() {
        return "PickDetail{" +
                "id=" + id +
                ", questions=" + questions +
                ", answers=" + answers +
                '}';
    }
}
