/*
 * One-button tip dialog that is built and shown as soon as it is constructed; setMessage and
 * setSureTextOrDefault then update the live views. The confirm button calls onConfirm and
 * dismisses; touches outside do not close it, and this class never calls onCancel.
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

public class PermissionTipDialog {

    private Context context;

    private TextView messageTv;

    private TextView sureBtn;

    private Dialog dialog;
    private DialogActionListener listener;
    private int contentViewResId;

    public PermissionTipDialog(Context context, DialogActionListener listener) {
        // -1 selects the default dialog_permission_tip layout.
        this(context, listener, -1);
    }

    public PermissionTipDialog(Context context, DialogActionListener listener,
                               int contentViewResId) {
        this.context = context;
        this.listener = listener;
        this.contentViewResId = contentViewResId;
        this.dialog = new Dialog(this.context, R.style.MyDialogStyle);

        initView();
        dialog.show();
    }

    private void initView() {
        // A custom layout must contain permission_tip_tv and sure_btn, since both are looked up by
        // those ids and sure_btn gets a click listener at once.
        View contentView = LayoutInflater.from(this.context).inflate(
                contentViewResId != -1 ? contentViewResId : R.layout.dialog_permission_tip, null);

        messageTv = (TextView) contentView.findViewById(R.id.permission_tip_tv);

        sureBtn = (TextView) contentView.findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        // Fixes the dialog content at 270dp wide, converted to pixels, with height following the
        // content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) DensityUtil2.dpToPx(this.context,
                270), RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.dialog.setContentView(contentView, params);
        dialog.setCanceledOnTouchOutside(false);

    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public void setMessage(String message) {
        this.messageTv.setText(message);
    }

    public void setSureTextOrDefault(String sureText) {
        // Empty text falls back to the default confirm label.
        this.sureBtn.setText(StringUtil.defaultIfEmpty(sureText, "确定"));
    }

}
