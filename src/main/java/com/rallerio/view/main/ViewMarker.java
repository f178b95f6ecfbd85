/*
 * Empty marker interface with no methods, so implementing it adds no behavior of its own.
 */
package com.rallerio.view.main;

public interface ViewMarker {
}
