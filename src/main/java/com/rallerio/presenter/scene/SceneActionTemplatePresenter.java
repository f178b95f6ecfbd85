/*
 * Loads the action templates for one id: requestSceneActionTemplate passes the profile and id to
 * FetchActionTemplate. That model holds this presenter and answers through
 * showSceneActionTemplate, which forwards the bean to onTemplatesLoaded.
 */
package com.rallerio.presenter.scene;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneActionTemplateBean;
import com.rallerio.model.scene.FetchActionTemplate;
import com.rallerio.view.Activity.SmartScene.callback.SceneActionTemplateCallback;

public class SceneActionTemplatePresenter {
    private FetchActionTemplate model;
    private SceneActionTemplateCallback view;

    public SceneActionTemplatePresenter(SceneActionTemplateCallback view) {
        model = new FetchActionTemplate(this);
        this.view = view;
    }

    public void requestSceneActionTemplate(ProfileInfo info, long id) {
        model.fetchTemplate(info, id);
    }

    public void showSceneActionTemplate(SceneActionTemplateBean template) {
        view.onTemplatesLoaded(template);
    }

    /**
     * A failure ends here without a view callback.
     */
    public void onError(Throwable err) {
    }
}
