/*
 * Event object pairing a list of say strings with a list of SceneDetailBean.Motion entries. Both
 * lists start null under the no-argument constructor.
 */
package com.rallerio.bean.eventbus;

import com.rallerio.bean.smartScene.SceneDetailBean;

import java.util.List;

public class SceneNameEditEvent {
    private List<String> sayList;
    private List<SceneDetailBean.Motion> doList;

    public SceneNameEditEvent() {
    }

    /**
     * Both lists are stored by reference, so later changes the sender makes to them show through
     * this event.
     */
    public SceneNameEditEvent(List<String> sayList, List<SceneDetailBean.Motion> doList) {
        this.sayList = sayList;
        this.doList = doList;
    }

    public List<SceneDetailBean.Motion> getDoList() {
        return doList;
    }

    public List<String> getSayList() {
        return sayList;
    }

    public void setDoList(List<SceneDetailBean.Motion> doList) {
        this.doList = doList;
    }

    public void setSayList(List<String> sayList) {
        this.sayList = sayList;
    }

    @Override
    public String toString() {
        // A null list prints as "null", and each element prints through its own toString.
        return "SceneNameEditEvent{" +
                "sayList=" + sayList +
                ", doList=" + doList +
                '}';
    }
}
