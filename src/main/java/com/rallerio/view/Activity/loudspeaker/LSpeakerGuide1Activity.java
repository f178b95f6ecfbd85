/*
 * First page of a swipe-through speaker guide. Touches that reach the activity go through
 * onTouchEvent to a GestureDetector built in initListener, which calls back the OnGestureListener
 * methods here. Only onFling acts: a leftward swipe moves to guide 2 and closes this page. The
 * skip text jumps straight to the main screen. The back key's first press is swallowed, so the
 * swipe and the skip text are this page's own ways out.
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

public class LSpeakerGuide1Activity extends MicroBaseActivity implements GestureDetector.OnGestureListener {

    private TextView ignoreTv;
    // 手势检测
    private GestureDetector gestureDetector;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_guide1;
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
                Intent intent = new Intent(LSpeakerGuide1Activity.this,ScrollMainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_me_in_right,R.anim.activity_me_out_left);
                finish();
            }
        });
    }

    /**
     * onTouchEvent uses gestureDetector without a null check, so it has to be created here before
     * touches arrive.
     */
    @Override
    protected void initListener() {
        // 实例化手势检测器
        gestureDetector = new GestureDetector(this,this);
    }

    //拦截系统的触摸时间，从而让手势识别器帮助活动检测手势，然后手势检测器在回调活动具体手势中的方法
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
        // Start x minus end x above 50 px means a leftward swipe. For example, 300 to 200 gives
        // 100 and moves on, while 300 to 260 gives 40 and is ignored. A rightward swipe gives a
        // negative value and is ignored too.
        if (motionEvent.getX() - e2.getX() > 50){
            // 从右向左滑动
            Intent intent = new Intent(this,LSpeakerGuide2Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_me_in_right,R.anim.activity_me_out_left);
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
