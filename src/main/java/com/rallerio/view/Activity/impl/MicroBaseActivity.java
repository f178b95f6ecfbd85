/*
 * Shared base for activities. It sets up the window and title bar, runs the subclass hooks, and
 * then keeps a reference to MainApplication. showOtherDeviceLogin can be called from any thread:
 * it builds one PermissionTipDialog on the main thread and reuses it. Confirming that dialog runs
 * logout, and cancelling drops it. Each resume and pause reports a page start or page end to
 * MobclickAgent. onSaveInstanceState with the PersistableBundle argument is overridden with an
 * empty body, so nothing is saved through that variant.
 */
package com.rallerio.view.Activity.impl;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.greendao.DBManager;
import com.rallerio.greendao.UserInfo;
import com.rallerio.greendao.UserInfoDao;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.PermissionTipDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Base activity. onCreate sets up the status bar, inflates getLayoutId(), moves the title bar
 * down, then calls initView, initData and initListener in that order.
 */
public abstract class MicroBaseActivity extends AppCompatActivity {


    /**
     * Set by initTitleBar to the first of common_title_rl or header found in the layout; stays
     * null if neither exists.
     */
    protected RelativeLayout titleBar;
    /**
     * Non-null while a dialog built by showOtherDeviceLogin is live. Cancel and logout both clear
     * it, so the next call builds a new dialog.
     */
    private PermissionTipDialog loginDialog;
    private MainApplication app;
    /**
     * 初始化头部工具栏
     */
    private void initTitleBar(){
        // The back button is optional. Layouts without title_back_btn have no back handler here.
        ImageButton backButton = (ImageButton) this.findViewById(R.id.title_back_btn);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }


        titleBar = (RelativeLayout)findViewById(R.id.common_title_rl);
        if (titleBar == null) {
            titleBar = (RelativeLayout)findViewById(R.id.header);
        }
        if (titleBar != null) {
            //获取status_bar_height资源的ID
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // If the id is not found or the API level is below KITKAT, statusBarHeight keeps its
            // current value, which is 0 for a new instance.
            if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // The cast requires the title bar's parent to be a RelativeLayout; any other parent
            // throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            // The top margin pushes the title bar below the translucent status bar. For example, a
            // 72 px status bar gives a 72 px top margin and no other margins.
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            titleBar.setLayoutParams(layoutParams);
        }
    }


    /**
     * Needs app, which is set at the end of onCreate. Marks the local user logged out, clears the
     * stored profile and preferences, deletes two cache files on external storage, opens
     * RegAndLoginActivity, then finishes the activities the app tracks.
     */
    private void logout() {

        loginDialog = null;
        ProfileInfo profile = app.getProfile();
        DBManager dbManager = DBManager.getInstance(this);
        QueryBuilder<UserInfo> qb = dbManager.getUserInfoDao().queryBuilder();
        // The user row is found by the profile's user_id, and isLogin is set to 0 only if such a
        // row exists.
        List<UserInfo> userInfov = qb.where(UserInfoDao.Properties.UserId.eq(profile.getContent().getUser_id())).list();
        if(userInfov.size()!=0){
            // greenDAO's unique() throws if more than one row matches.
            UserInfo user =qb.where(UserInfoDao.Properties.UserId.eq(profile.getContent().getUser_id())).unique();
            user.setIsLogin(0);
            dbManager.getUserInfoDao().update(user);
        }
        // Storing an empty ProfileInfo replaces the saved profile.
        ProfileStorage.saveProfile(new ProfileInfo());
        PreferenceUtil.getInstance().clear();
        File cacheFile = new File(Environment.getExternalStorageDirectory(), "chatCache1.txt");
        // Each cache file is deleted only if it exists as a regular file, and the result of the
        // delete is logged.
        if(cacheFile.isFile()&&cacheFile.exists()){
            boolean delete = cacheFile.delete();
            LogUtil.log("聊天缓存清除成功"+delete);
        }
        File smartDeviceCacheFile = new File(Environment.getExternalStorageDirectory(), "smartDeviceCache.txt");
        if(smartDeviceCacheFile.isFile()&&smartDeviceCacheFile.exists()){
            boolean delete = smartDeviceCacheFile.delete();
            LogUtil.log("硬件缓存清除成功"+delete);
        }

        Intent intent = new Intent(this, RegAndLoginActivity.class);
        // The phone number is read from app's profile after the stored profile has been replaced.
        intent.putExtra("phone",app.getProfile().getContent().getMobile());
        startActivity(intent);
        finish();

        // The other tracked activities close after this one finishes. Then the chat messages are
        // cleared, the ready flag is set and the analytics profile signs off.
        app.finishActivities();
        app.getChatMessages().clear();
        app.setReady(true);
        MobclickAgent.onProfileSignOff();
    }
    /**
     * Default layout; subclasses override this to supply their own.
     */
    protected int getLayoutId() {
        return  R.layout.activity_take_taxi_main;
    }
    protected abstract void initView();
    protected abstract void initData();
    protected abstract void initListener();
    /**
     * The work is posted to the main looper, so this method can be called from a background
     * thread. The dialog is created only when none exists. Its message and confirm text are set
     * again on every call, with account inserted into the message.
     */
    public void showOtherDeviceLogin(final String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loginDialog == null) {
                    loginDialog = new PermissionTipDialog(MicroBaseActivity.this, new DialogActionListener() {
                        @Override
                        public void onCancel() {
                            loginDialog = null;
                        }

                        @Override
                        public void onConfirm() {
                            logout();
                        }
                    });
                }
                loginDialog.setMessage("您的账号于" + account + "在其他设备登录，请重新登录！若非本人操作，您的密码可能已经泄露，请及时修改密码。");
                loginDialog.setSureTextOrDefault("重新登录");
            }
        });
    }
    /**
     * Returns the Bundle passed to onCreate, which is null on a fresh start.
     */
    public Bundle getSavedState() {
        return savedState;
    }
    protected Bundle savedState;

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * Stays 0 unless initTitleBar found both a title bar and the status_bar_height resource.
     */
    protected int statusBarHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle is stored before the hooks run, so initView, initData and initListener can
        // read it through getSavedState.
        savedState = savedInstanceState;
        StatusBarUtil.setTranslucent(this);//修改状态栏
        StatusBarUtil.setStatusBarLightMode(this);
        // The layout must be set before initTitleBar, because that method finds its views in it.
        this.setContentView(getLayoutId());
        initTitleBar();
        initView();
        initData();
        initListener();
        // app is assigned after all three hooks. Anything the hooks trigger that calls logout
        // during onCreate would find app still null.
        app = MainApplication.getInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The page name is always MicroBaseActivity, because a class literal is used rather than
        // getClass(). Every subclass therefore reports under the same name.
        MobclickAgent.onPageEnd(MicroBaseActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause and uses the same fixed page name.
        MobclickAgent.onPageStart(MicroBaseActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }



}
