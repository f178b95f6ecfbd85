/*
 * Last guide page, with a button instead of skip text that goes to the main screen and closes this
 * page. Touches reach a GestureDetector created in initListener via onTouchEvent. onFling only
 * handles a rightward swipe, which goes back to guide 4. The first press of the back key is
 * swallowed, so the button and the swipe are this page's own exits.
 */
package com.rallerio.view.Activity.loudspeaker;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.rallerio.R;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.main.ScrollMainActivity;

public class LSpeakerGuide5Activity extends MicroBaseActivity implements GestureDetector.OnGestureListener{

    private Button goBtn;

    private GestureDetector gestureDetector;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_guide5;
    }

    @Override
    protected void initView() {
        goBtn = (Button) findViewById(R.id.btn_go);
    }

    @Override
    protected void initData() {
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LSpeakerGuide5Activity.this,ScrollMainActivity.class);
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
        // This needs gestureDetector already made by initListener, since it is used without a null
        // check.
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
        // Only end x minus start x above 50 px counts, such as 100 to 200. A leftward swipe of any
        // length does nothing, as no page follows this one in the flow.
        if (e2.getX() - motionEvent.getX() > 50){
            // 从左向右滑动
            Intent intent = new Intent(this,LSpeakerGuide4Activity.class);
            // Guide 4 stayed on the stack when it opened this page, so CLEAR_TOP with SINGLE_TOP
            // reuses that instance instead of starting another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // This returns to the guide 4 on the stack.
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
