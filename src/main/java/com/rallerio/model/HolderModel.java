/*
 * Keeps the LoudspeakerPresenter passed to its constructor but has no methods that use it.
 */
package com.rallerio.model;

import com.rallerio.presenter.LoudspeakerPresenter;

public class HolderModel {
    private LoudspeakerPresenter view;
    public HolderModel( LoudspeakerPresenter view ) {
        this.view = view;
    }
}
