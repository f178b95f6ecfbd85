/*
 * ProgressDialog that swaps in its own layout with an animated image and a message line. The
 * message is fixed at construction and applied in onCreate after the views are looked up; touching
 * outside cancels the dialog.
 */
package com.rallerio.view.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerio.R;

public class LoadingDialog extends ProgressDialog {

    private Context context;
    private ImageView loadingImage;
    private TextView tipTv;
    private String message;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.message = message;
        setCanceledOnTouchOutside(true);
    }

    private void startLoadingAnimation() {
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(this.context,
                R.anim.take_taxi_progressbar);
        // 使用ImageView显示动画
        animation.setInterpolator(new LinearInterpolator());
        // The linear interpolator runs the animation at a constant rate instead of easing in and
        // out.
        loadingImage.startAnimation(animation); // 开始动画
        tipTv.setText(message);
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        setContentView(R.layout.loading_dialog);
        loadingImage = (ImageView) this.findViewById(R.id.loading_progress);
        tipTv = (TextView) this.findViewById(R.id.loading_tip_tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because startLoadingAnimation uses the views it finds.
        initView();
        startLoadingAnimation();
    }

}
