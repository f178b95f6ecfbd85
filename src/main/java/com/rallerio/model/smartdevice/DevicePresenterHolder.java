package com.rallerio.model.smartdevice;

import com.rallerio.devicecontrol.presenter.MainPresenter;

/**
 * Holds a reference to the presenter.
 */

public class DevicePresenterHolder {
  private MainPresenter presenter;
  
  /**
   * Keeps the presenter passed in; the field is set only here.
   */
  public DevicePresenterHolder(MainPresenter presenter) {
    this.presenter = presenter;
  }
}
