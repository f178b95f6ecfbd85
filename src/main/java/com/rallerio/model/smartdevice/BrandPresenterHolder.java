/*
 * Stores the DeviceSettingsPresenter given at construction in a private field and has no other
 * members.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.devicecontrol.presenter.DeviceSettingsPresenter;

/**
 * Holds a reference to the presenter.
 */

public class BrandPresenterHolder {
  private DeviceSettingsPresenter presenter;
  
  public BrandPresenterHolder(DeviceSettingsPresenter presenter) {
    this.presenter = presenter;
  }
}
