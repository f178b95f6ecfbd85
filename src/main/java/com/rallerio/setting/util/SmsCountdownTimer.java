/*
 * A CountDownTimer that shows the remaining seconds on a send-code button and keeps it disabled
 * while counting. When the timer finishes, it restores a label chosen by type and re-enables the
 * button.
 */
package com.rallerio.setting.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SmsCountdownTimer extends CountDownTimer {
    private TextView textView;   //控件
    private int type;

    /**
     * @param type           //类型:区分首次发送和重发
     * @param textView
     * @param millisInFuture
     * @param countDownInterval
     */
    public SmsCountdownTimer(int type,TextView textView,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.type = type;
    }

    @Override
    public void onFinish() {
        // Type 0 shows "重新发送" and type 1 shows "发送". Any other type keeps the last tick's text but
        // still re-enables the button.
        switch (type){
            case 0:
                textView.setText("重新发送");
                break;
            case 1:
                textView.setText("发送");
                break;
        }
        textView.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,900 ms shows "59S".
        textView.setText(millisUntilFinished / 1000 + "S");   //每秒显示剩余秒数
        textView.setEnabled(false);
    }
}
