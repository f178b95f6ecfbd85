/*
 * Confirm and cancel callbacks that the dialogs in this package call from their buttons.
 */
package com.rallerio.view.widget;

public interface DialogActionListener {
    void onConfirm();

    void onCancel();
}
