/*
 * Wraps a Dialog styled with MyDialogStyle that shows an error message line and two actions,
 * cancel and reorder. The constructor inflates the layout, wires both actions and shows the dialog
 * at once, so the setters change text on a dialog that is already on screen. Each action first
 * notifies the optional DialogActionListener, with onCancel for cancel and onConfirm for reorder,
 * and then dismisses the dialog.
 */
package com.rallerio.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.setting.util.StringUtil;

public class TaxiWaitingDialog2 {

    private Dialog dialog;
    private Context context;
    private DialogActionListener listener;
    private TextView cancelText;
    private TextView reorderText;
    private TextView errorText;

    public TaxiWaitingDialog2(Context context, DialogActionListener listener) {
        this(context, listener, -1);
    }

    public TaxiWaitingDialog2(Context context, DialogActionListener listener, int flags) {
        this.context = context;
        this.listener = listener;
        dialog = new Dialog(this.context, R.style.MyDialogStyle);
        initViews();
        // The dialog is shown here and the class has no separate show method, so a caller that
        // keeps the instance only needs dismiss or the setters.
        dialog.show();
    }

    private void initViews() {
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.dialog_taxi_waiting_tip, null);
        errorText = (TextView) dialogContentView.findViewById(R.id.taxi_wait_error_tv);
        cancelText = (TextView) dialogContentView.findViewById(R.id.taxi_cancel_tv);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        reorderText = (TextView) dialogContentView.findViewById(R.id.taxi_reorder_tv);
        reorderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        dialog.setContentView(dialogContentView);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setErrorText(String errorText) {
        this.errorText.setText(errorText);
    }

    public void setReorderText(String reorderText) {
        // Text that StringUtil.defaultIfEmpty treats as empty is replaced with '确定'; the cancel
        // label below falls back to '取消' in the same way.
        this.reorderText.setText(StringUtil.defaultIfEmpty(reorderText, "确定"));
    }

    public void setCancelText(String cancelText) {
        this.cancelText.setText(StringUtil.defaultIfEmpty(cancelText, "取消"));
    }
}
