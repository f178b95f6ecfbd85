/*
 * Shows a dialog pinned to the bottom of the screen that offers take photo, choose from album or
 * cancel. Its content slides in on creation and slides out before every dismissal. Choices go to
 * an optional PhotoChoseListener passed to the constructor; with the no-argument constructor,
 * clicks only close the dialog. onStart makes the window full width with a transparent background
 * and closes the dialog when a touch is released on the window's decor view.
 */
package com.rallerio.view.Fragment;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.setting.util.TouchDismissUtil;

/**
 * 头像添加的dialog
 */
public class PhotoChoseDialogFragment extends DialogFragment {
    private View rootView;
    private TextView photoTextView;
    private TextView albumTextView;
    private Button cancelButton;

    /**
     * 拍照和选择头像的事件回调
     */
    private PhotoChoseListener listener;
    /**
     * Leaves listener null; the framework uses this constructor when it recreates the fragment, so
     * a recreated dialog reports no choices.
     */
    public PhotoChoseDialogFragment(){
    }
    public PhotoChoseDialogFragment(PhotoChoseListener listener){
        this.listener=listener;
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        //去掉标题栏
        getDialog().requestWindowFeature( Window.FEATURE_NO_TITLE);
        //生成rootView以便使用
        rootView=inflater.inflate(R.layout.item_photo_chose, container, false);
        // Starts the entry animation on the freshly inflated root; dismissDialog animates this
        // same view out.
        TouchDismissUtil.slideIn(rootView);
        return rootView;
    }

    /**
     * 设置窗口的位置和背景
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window=getDialog().getWindow();
        if (window!=null){
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // 设置自己动画弹入后的背景效果
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            // Zero padding and a transparent background let the layout reach the screen edges
            // without the default dialog frame.
            decorView.setBackground(new ColorDrawable(0));
            //给dialog添加触摸消失的方法， return true 触摸事件会被消费
            decorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //手指抬起时关闭
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismissDialog();
                    }
                    // Returning true consumes every touch reaching the decor view, and each finger
                    // lift starts the animated dismissal.
                    return true;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoTextView=(TextView)view.findViewById(R.id.tv_photo);
        //查到相册id
        albumTextView=(TextView)view.findViewById(R.id.tv_chose_from_album);
        //查到取消按钮id
        cancelButton=(Button) view.findViewById(R.id.btn_cancel);
        //设置监听
        photoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行回调
                if (listener!=null){
                    // The callback runs before the exit animation starts, so the listener acts
                    // while the dialog is still on screen.
                    listener.onTakePhoto();
                }
                dismissDialog();
            }
        });
        //设置监听
        albumTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调函数
                if (listener!=null){
                    listener.onChooseAlbum();
                }
                dismissDialog();
            }
        });
        //取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * 定义一个退出的函数，然后给对应的控件添加监听事件
     */
    private void dismissDialog(){
        // dismiss() runs only from onSlidOut, once the slide-out animation reports completion, so
        // the sheet leaves animated rather than vanishing at once.
        TouchDismissUtil.slideOutThen(rootView, new TouchDismissUtil.OutsideTouchListener() {
            @Override
            public void onSlidOut() {
                dismiss();
            }
        });
    }



    /**
     * 事件交互接口
     */
    public interface PhotoChoseListener{
        void onTakePhoto();
        void onChooseAlbum();
    }
}
