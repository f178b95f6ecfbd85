/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.rallerio.view.Activity.smartDevices.callback;

public interface EmptyCallback {
}
