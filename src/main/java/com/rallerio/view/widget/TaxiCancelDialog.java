/*
 * Two-action dialog built from dialog_taxi_cancel and shown immediately on construction. The
 * cancel text calls onCancel and the reorder text calls onConfirm; either one then dismisses the
 * dialog, and a missing listener only skips the callback.
 */
package com.rallerio.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rallerio.R;

public class TaxiCancelDialog {

    private Context context;

    private TextView waitErrorTv;
    private TextView cancelTv;
    private TextView reorderTv;

    private Dialog dialog;
    private DialogActionListener listener;

    public TaxiCancelDialog(Context context, DialogActionListener listener) {
        this(context, listener, -1);
    }

    public TaxiCancelDialog(Context context, DialogActionListener listener,
                            int contentViewResId) {
        this.context = context;
        this.listener = listener;
        this.dialog = new Dialog(this.context, R.style.MyDialogStyle);

        initView();
        dialog.show();

    }

    private void initView() {
        // The layout must provide taxi_cancel_tv and taxi_reorder_tv, which get click listeners
        // right away.
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_taxi_cancel, null);

        waitErrorTv = (TextView) contentView
                .findViewById(R.id.taxi_wait_error_tv);
        cancelTv = (TextView) contentView.findViewById(R.id.taxi_cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    // The callback runs before dismiss, so the listener sees the dialog still
                    // open.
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
                    // Reorder maps to onConfirm.
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        dialog.setContentView(contentView);
    }

    public void dismiss() {
        // Lets the owner close the dialog without firing either callback.
        this.dialog.dismiss();
    }
}
