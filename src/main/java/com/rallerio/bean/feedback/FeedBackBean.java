/*
 * Serializable bean that adds a feedback id and a list of Action entries to what BaseFeedBack
 * holds. Both start null under the no-argument constructor.
 */
package com.rallerio.bean.feedback;

import java.io.Serializable;
import java.util.List;

public class FeedBackBean extends BaseFeedBack implements Serializable {

    private String feedback_id;
    private List<Action> actions;

    public FeedBackBean(){}

    /**
     * The list is kept by reference, not copied.
     */
    public FeedBackBean(String feedback_id, List<Action> actions) {
        this.feedback_id = feedback_id;
        this.actions = actions;
    }

    public List<Action> getActions() {
        return actions;
    }

    public String getFeedback_id() {
        return feedback_id;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }

    @Override
    public String toString() {
        // Only the two fields declared here are printed, with no call to super.toString. Each
        // Action prints through its own toString.
        return "FeedBackBean{" +
                "feedback_id='" + feedback_id + '\'' +
                ", actions=" + actions +
                '}';
    }
}
