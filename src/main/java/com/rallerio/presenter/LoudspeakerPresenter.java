/*
 * Only builds a HolderModel bound to this presenter and keeps the listener; it has no other
 * methods.
 */
package com.rallerio.presenter;

import com.rallerio.model.HolderModel;
import com.rallerio.view.Activity.loudspeaker.callback.EmptyListener;

public class LoudspeakerPresenter {

    private HolderModel model;
    private EmptyListener view;

    public LoudspeakerPresenter(EmptyListener view) {
        model = new HolderModel(this);
        this.view = view;
    }

}
