/*
 * Loads presentation content. loadPresentation calls fetchAgreement on an AgreementModel with no
 * arguments, and the PresentationGet result reaches the view through onPresentation and the view's
 * onResult.
 */
package com.rallerio.presenter;

import com.rallerio.bean.PresentationGet;
import com.rallerio.model.AgreementModel;
import com.rallerio.view.Activity.impl.PresentationCallback;

public class PresentationPresenter {

    private AgreementModel model;
    private PresentationCallback view;

    public PresentationPresenter(PresentationCallback view) {
        model = new AgreementModel(this);
        this.view = view;
    }

    public void onPresentation(PresentationGet result) {
        view.onResult(result);
    }

    public void loadPresentation() {
        model.fetchAgreement();
    }

    public void onError(Throwable e) {
    }
}
