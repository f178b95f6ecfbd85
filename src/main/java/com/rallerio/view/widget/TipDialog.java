/*
 * Two-button confirm/cancel dialog from the dialog_tip layout, built and shown as soon as it is
 * constructed. Each button calls its DialogActionListener method and then dismisses; touches
 * outside do not close it. The setters change the message, button labels and colours on the live
 * dialog, so they take effect when called after construction.
 */
package com.rallerio.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.StringUtil;

public class TipDialog {

    private Context context;

    private TextView messageTv;

    private TextView cancelBtn;
    private TextView sureBtn;
    private View contentView;

    private Dialog dialog;
    private DialogActionListener listener;

    public TipDialog(Context context, DialogActionListener listener) {
        this(context, listener, -1);
    }

    public TipDialog(Context context, DialogActionListener listener,
                     int contentViewResId) {
        this.context = context;
        this.listener = listener;
        this.dialog = new Dialog(this.context, R.style.MyDialogStyle);

        initView();
        dialog.show();
    }

    private void initView() {
        this.contentView = LayoutInflater.from(this.context).inflate(
                R.layout.dialog_tip, null);

        messageTv = (TextView) contentView.findViewById(R.id.dialog_tip_tv);
        cancelBtn = (TextView) contentView.findViewById(R.id.cancel_btn);
        // The cancel button maps to onCancel; a missing listener only skips the callback.
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        sureBtn = (TextView) contentView.findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    // The confirm button maps to onConfirm, run before the dialog closes.
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        // Content width is fixed at 270dp, converted to pixels; height follows the content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) DensityUtil2.dpToPx(this.context,
                270), RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.dialog.setContentView(this.contentView, params);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void dismiss() {
        // Closes without calling the listener.
        this.dialog.dismiss();
    }

    public void setSureTextColor(int color) {
        this.sureBtn.setTextColor(color);
    }

    public void setMessage(String message) {
        this.messageTv.setText(message);
    }

    public void setCancelTextColor(int color) {
        this.cancelBtn.setTextColor(color);
    }

    public void setSureText(String sureText) {
        // Sets the label as given, even when empty; setSureTextOrDefault substitutes the default
        // instead.
        this.sureBtn.setText(sureText);
    }

    public void setCancelText(String cancelText) {
        this.cancelBtn.setText(cancelText);
    }

    public void setSureTextOrDefault(String sureText) {
        // Empty text falls back to the default confirm label.
        this.sureBtn.setText(StringUtil.defaultIfEmpty(sureText, "确定"));
    }

    public void setCancelTextOrDefault(String cancelText) {
        // Empty text falls back to the default cancel label.
        this.cancelBtn.setText(StringUtil.defaultIfEmpty(cancelText, "取消"));
    }
}
