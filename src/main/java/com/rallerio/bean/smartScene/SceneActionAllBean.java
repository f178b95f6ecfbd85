/*
 * Adds a read-only list of Action entries to the scene reply.
 */
package com.rallerio.bean.smartScene;

import java.util.List;

/**
 * 场景可选的全部动作。
 */
public class SceneActionAllBean extends SmBaseResponse {

    private List<Action> actions;

    public List<Action> getActions() {
        return actions;
    }
}
