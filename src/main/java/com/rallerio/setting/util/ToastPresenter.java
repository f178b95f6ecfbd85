/*
 * Shows custom-layout toasts for three cases: a full-width no-network banner near the top of the
 * screen, a centered unbind-success box, and a centered sync-failure message. Only showNoNetwork
 * reuses the stored Toast, which getToast returns. The other two build a new Toast on every call.
 */
package com.rallerio.setting.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.R;

public class ToastPresenter {

    private Context context;

    private Toast toast;

    public ToastPresenter(Context context) {
        this.context = context;
    }

    public void showNoNetwork(Activity mContext) {
        // Inflation uses the constructor's context, not the mContext argument.
        View view = LayoutInflater.from(context).inflate(R.layout.item_no_net, null);
        RelativeLayout toastContainer = (RelativeLayout) view.findViewById(R.id.toast_lspeaker);
        // The banner spans the full width and is 28 dp tall.
        toastContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) DensityUtil2.dpToPx(context, 28)));
        TextView text = (TextView) view.findViewById(R.id.tv_no_net);
        text.setText("网络异常，请检查网络");

        // Reusing one Toast means repeated no-network calls swap the view on the same object, and
        // getToast returns null until the first call.
        if (toast == null)
            toast = new Toast(context);

        toast.setDuration(Toast.LENGTH_SHORT);

        int height = DisplayUtil.getScreenHeight(context);
        DisplayUtil.getScreenHeight(mContext);
        int height2 = DisplayUtil.getStatusBarHeight(context);
        // Suppose DisplayUtil reports a screen height of 1920 and a status bar of 60, and 48 dp
        // converts to 144. Then y1 is 960−60−144 = 756.
        int y1 = height / 2 - height2 - (int) DensityUtil2.dpToPx(context, 48);
        toast.setGravity(Gravity.FILL_HORIZONTAL, 0, -y1); //从垂直居中处向上偏移
        toast.setView(view);
        toast.show();
    }

    public Toast getToast() {
        return toast;
    }

    public void showUnbindSuccess() {
        View view = LayoutInflater.from(context).inflate(R.layout.lspeaker_unbind_success, null);
        RelativeLayout toastContainer = (RelativeLayout) view.findViewById(R.id.toast_lspeaker);
        // The box is a fixed 140×66 dp, centered on the screen.
        toastContainer.setLayoutParams(new RelativeLayout.LayoutParams((int) DensityUtil2.dpToPx(context, 140), (int) DensityUtil2.dpToPx(context, 66)));
        TextView text = (TextView) view.findViewById(R.id.tv_toast_unbind);
        text.setText("已解绑设备");

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    public void showSyncFailed(String s) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_synced_fail_layout, null);
        RelativeLayout toastContainer = (RelativeLayout) view.findViewById(R.id.toast_linear);
        // The width wraps the caller's text, and the height is fixed at 40 dp.
        toastContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) DensityUtil2.dpToPx(context, 40)));
        TextView text = (TextView) view.findViewById(R.id.tv_toast_clear);
        text.setText(s);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }
}
