/*
 * Keeps at most one LoadingDialog in a static field: showing a new one first dismisses the old,
 * and the reference is cleared on dismiss, cancel or a failed show.
 */
package com.rallerio.view.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.rallerio.setting.util.StringUtil;

/**
 * <P>
 * 加载对话框
 * </P>
 */
public class LoadingDialogHelper {

    private static LoadingDialog sLoadingDialog;

    static {
        sLoadingDialog = null;
    }

    public static void dismissLoading() {
        if ((sLoadingDialog != null) && sLoadingDialog.isShowing()) {
            try {
                // Any exception from dismiss is ignored so the reference is still cleared below.
                sLoadingDialog.dismiss();
            } catch (Exception e) {
            }
            sLoadingDialog = null;
        }
    }

    public static void showLoading(Context context) {
        // Not cancellable, with the default message.
        showLoadingDialog(context, false, null);
    }

    public static void showLoadingDialog(Context context, boolean isCanceled,
                                         String loadingMsg) {
        dismissLoading();
        String msg = null;
        msg = loadingMsg;
        if (StringUtil.isEmpty(loadingMsg)) {
            // An empty message gets the default text.
            msg = "正在加载，请稍后...";
        }
        sLoadingDialog = new LoadingDialog(context, msg);
        sLoadingDialog.setCancelable(isCanceled);
        sLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface paramDialogInterface) {
                // Clears the field only if it still points to this dialog, so cancelling an older
                // dialog does not drop a newer one.
                if (sLoadingDialog == paramDialogInterface) {
                    sLoadingDialog = null;
                }
            }
        });
        // Exceptions from show are swallowed; a dialog that never appeared is not kept
        // referenced.
        try {
            sLoadingDialog.show();
        } catch (Exception e) {
            sLoadingDialog = null;
        }
    }
}
