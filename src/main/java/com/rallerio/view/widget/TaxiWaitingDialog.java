/*
 * Two-action waiting dialog built from dialog_taxi_waiting_tip and shown as soon as it is
 * constructed. Its cancel text calls onCancel, its reorder text calls onConfirm, and both then
 * dismiss; setMessage writes into the taxi_wait_error_tv line of the live dialog.
 */
package com.rallerio.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rallerio.R;

public class TaxiWaitingDialog {

    private Context context;

    private TextView waitErrorTv;
    private TextView cancelTv;
    private TextView reorderTv;

    private Dialog dialog;
    private DialogActionListener listener;

    public TaxiWaitingDialog(Context context, DialogActionListener listener) {
        this(context, listener, -1);
    }

    public TaxiWaitingDialog(Context context, DialogActionListener listener,
                             int contentViewResId) {
        this.context = context;
        this.listener = listener;
        this.dialog = new Dialog(this.context, R.style.MyDialogStyle);

        initView();
        dialog.show();

    }

    private void initView() {
        // The layout must provide taxi_wait_error_tv, taxi_cancel_tv and taxi_reorder_tv; the last
        // two get click listeners immediately.
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_taxi_waiting_tip, null);

        waitErrorTv = (TextView) contentView
                .findViewById(R.id.taxi_wait_error_tv);
        cancelTv = (TextView) contentView.findViewById(R.id.taxi_cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    // Callback first, then dismiss, so the listener runs while the dialog is still
                    // showing.
                    listener.onCancel();
                }
                dismiss();
            }
        });

        reorderTv = (TextView) contentView.findViewById(R.id.taxi_reorder_tv);
        reorderTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        dialog.setContentView(contentView);
    }

    public void dismiss() {
        // Closes without firing either callback.
        this.dialog.dismiss();
    }

    public void setMessage(String message) {
        // Since the dialog is already showing, the new text appears at once.
        this.waitErrorTv.setText(message);
    }
}
