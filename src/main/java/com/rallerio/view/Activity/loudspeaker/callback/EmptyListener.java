/*
 * Declares a listener interface that has no methods.
 */
package com.rallerio.view.Activity.loudspeaker.callback;

public interface EmptyListener {
}
