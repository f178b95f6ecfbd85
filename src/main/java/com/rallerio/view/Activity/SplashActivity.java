/*
 * Launch screen that records the screen size, then routes to the login screen or the main tab
 * screen after a 500 ms pause, depending on the login flag of the stored profile.
 * checkLoginAndNavigate posts message 0 or 1 to the handler, and the handler starts the target
 * screen and finishes the splash so Back does not return to it. Only the logged-in path copies the
 * loaded profile into the application.
 */
package com.rallerio.view.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.view.main.NewTabMainActivity;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity {

    /**
     * Loaded in checkLoginAndNavigate and read by the handler in case 1, so it is set before that
     * message arrives.
     */
    private ProfileInfo profile;
    private MainApplication application;
    /**
     * Built during construction on the main thread, so handleMessage runs on the UI thread and may
     * start activities.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Intent intent = new Intent(SplashActivity.this, RegAndLoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    application.setProfile(profile);
                    Intent intent2 = new Intent(SplashActivity.this, NewTabMainActivity.class);
                    startActivity(intent2);
                    finish();
                    break;
            }
        }
    };

    private void checkLoginAndNavigate() {
        profile = ProfileStorage.loadProfile();
        // Either branch waits 500 ms; message 1 leads to the main tab screen and message 0 to the
        // login screen.
        if (profile.is_login()) {
            handler.sendEmptyMessageDelayed(1, 500);
        } else {
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * 获取屏幕分辨率
     */
    private void saveScreenSize() {
        // The display width in pixels is stored through setScreenWidth and the height through setScreenHeight.
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        application.setScreenWidth(width);
        application.setScreenHeight(height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        application = (MainApplication) getApplication();

        LogUtil.debug("进入splash界面");


        // An activation event is sent to analytics on every launch.
        MobclickAgent.onEvent(this, "ayah_activate");
        // The screen size is saved before the navigation is scheduled, so the application holds it
        // before the next screen opens.
        saveScreenSize();
        checkLoginAndNavigate();

    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
