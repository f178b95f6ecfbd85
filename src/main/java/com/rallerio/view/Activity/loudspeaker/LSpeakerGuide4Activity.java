/*
 * Fourth guide page, where a GestureDetector from initListener receives the activity's touches
 * through onTouchEvent. In onFling, a leftward swipe of more than 50 px opens guide 5 and keeps
 * this page on the stack. A rightward one returns to guide 3 and finishes this page. The skip text
 * goes to the main screen, and the first back-key press is swallowed.
 */
package com.rallerio.view.Activity.loudspeaker;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.main.ScrollMainActivity;

public class LSpeakerGuide4Activity extends MicroBaseActivity implements GestureDetector.OnGestureListener {
    private TextView ignoreTv;
    // 手势检测
    private GestureDetector gestureDetector;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_guide4;
    }

    @Override
    protected void initView() {
        ignoreTv = (TextView) findViewById(R.id.tv_ignore);
    }

    @Override
    protected void initData() {
        ignoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LSpeakerGuide4Activity.this,ScrollMainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_me_in_right,R.anim.activity_me_out_left);
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        // 实例化手势检测器
        gestureDetector = new GestureDetector(this,this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent e2, float velocityX, float velocityY) {
        // Leftward is tested first. Since one difference is the negative of the other, at most one
        // branch can pass: 250 to 150 gives 100 here and -100 below.
        if (motionEvent.getX() - e2.getX() > 50){
            // 从右向左滑动
            Intent intent = new Intent(this,LSpeakerGuide5Activity.class);
            startActivity(intent);
            // Forward and back use mirrored slide animations, in from the right here and in from
            // the left on the way back.
            overridePendingTransition(R.anim.activity_me_in_right,R.anim.activity_me_out_left);
        }else if (e2.getX() - motionEvent.getX() > 50){
            // 从左向右滑动
            Intent intent = new Intent(this,LSpeakerGuide3Activity.class);
            // Clearing to the guide 3 that opened this page brings that instance back with its
            // state, rather than stacking a second guide 3.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_me_in_left,R.anim.activity_me_out_right);
            finish();
        }
        return false;
    }

    // 拦截返回键的首次按下，不响应返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }else {
            return false;
        }
    }
}
