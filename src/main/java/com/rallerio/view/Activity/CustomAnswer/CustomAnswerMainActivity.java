/*
 * A two-tab host shows PickFragment under the "find" tab and MyAnswerFragment under the "my" tab
 * in one container. Each fragment is created the first time its tab is chosen and is hidden or
 * shown after that. On start, it checks the write-storage permission: if denied, it prepares a
 * dialog whose confirm button opens this app's settings page. If granted and a profile exists, it
 * asks the presenter for the "user_config/speech" config, and onResult writes the returned phrases
 * to the speech cache file. onPause and onResume report page statistics to Umeng.
 */
package com.rallerio.view.Activity.CustomAnswer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SmUserConfigGetBean;
import com.rallerio.presenter.scene.SceneUserConfigPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SceneCacheFiles;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.setting.util.UserSession;
import com.rallerio.view.Activity.CustomAnswer.fragment.MyAnswerFragment;
import com.rallerio.view.Activity.CustomAnswer.fragment.PickFragment;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.impl.SmUserConfigCallback;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TipDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 自定义问答主页面
 */
public class CustomAnswerMainActivity extends MicroBaseActivity implements View.OnClickListener, SmUserConfigCallback {

    private ImageView backButton;
    private LinearLayout findTab;
    private LinearLayout myTab;
    private View findTabView;
    private View myTabView;
    private RelativeLayout container;
    private RelativeLayout titleLayout;
    /**
     * Null until its tab is first chosen. hideFragments and every show path treat null as "not yet
     * added".
     */
    private PickFragment findFragment;
    private MyAnswerFragment myFragment;

    private MainApplication app;
    /**
     * Constructed with this activity, which implements SmUserConfigCallback and handles the reply
     * in onResult.
     */
    private SceneUserConfigPresenter helper;

    private ProfileInfo profile;

    /**
     * 隐藏所有tab对应的片段
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks are needed because the fragments are created lazily. Hiding both before
        // showing one leaves only the chosen fragment visible.
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    /**
     * 设置标题栏状态
     */
    private void initTitleBar() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Fills the inherited statusBarHeight field only when the platform resource exists
                // and the SDK is KITKAT or newer.
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout
                .getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(params);
    }

    /**
     * 构建跳转到本应用详情设置页的Intent
     *
     * @return
     */
    private Intent buildAppSettingsIntent() {
        Intent localIntent = new Intent();
        // NEW_TASK lets the settings screen start as its own task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // GINGERBREAD and newer open the app-details screen with a "package:" URI. FROYO and older
        // use the settings app's InstalledAppDetails class with the package passed as an extra, so
        // together the two branches cover every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", this.getPackageName
                    (), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", this
                    .getPackageName());
        }
        return localIntent;
    }

    /**
     * 重置所有标签的选中状态
     */
    private void resetTabs() {
        // Clears both the tab and its indicator view, so callers only need to select the new pair
        // afterwards.
        findTab.setSelected(false);
        myTab.setSelected(false);
        findTabView.setSelected(false);
        myTabView.setSelected(false);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        return R.layout.activity_custom_answer_main;
    }

    /**
     * 检查存储权限，权限开启，则获得用户配置的自定义问答语。
     */
    public void checkStoragePermission(Activity act) {
        try {
            // Only WRITE_EXTERNAL_STORAGE is checked. On denial, confirm sends the user to
            // settings instead of requesting the permission, and cancel does nothing.
            if (ActivityCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                TipDialog dialog = new TipDialog(CustomAnswerMainActivity.this, new DialogActionListener() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        Intent intent = buildAppSettingsIntent();
                        startActivity(intent);
                    }
                });
                dialog.setMessage("爱芽需要您的存储权限才能使用智能场景服务");
                dialog.setSureTextOrDefault("去开启");
                dialog.setCancelTextOrDefault("取消");
                dialog.setSureTextColor(Color.parseColor("#FF007AFF"));
                dialog.setCancelTextColor(Color.parseColor("#FF007AFF"));
            } else {
                // 请求用户配置信息-获取自定义问答语
                if (profile != null) {
                    // Sends the application's profile, the session device id and the
                    // "user_config/speech" key. The reply arrives in onResult.
                    helper.requestUserConfig(app.getProfile(),
                            UserSession.getInstance().getDeviceId(), "user_config/speech");
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so startup carries on to the fragment setup
            // in initListener.
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(SmUserConfigGetBean bean) {
        LogUtil.log("自定义问答管理页面获取到的用户配置的唤醒词表:" + new Gson().toJson(bean));
        // Only a "success" status writes the cache. Any other status leaves the existing speech
        // cache file as it was.
        if ("success".equals(bean.getStatus())) {
            // 将用户配置的自定义问答语写入文件
            SceneCacheFiles.writeSpeechCache(bean.getUser_config().getSpeechs());
        }
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.img_back);
        findTab = (LinearLayout) findViewById(R.id.ll_find);
        myTab = (LinearLayout) findViewById(R.id.ll_my);
        findTabView = findViewById(R.id.ll_find_view);
        myTabView = findViewById(R.id.ll_my_view);
        container = (RelativeLayout) findViewById(R.id.container);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);

        // checkStoragePermission relies on app, profile and helper set here.
        app = MainApplication.getInstance();
        profile = app.getProfile();
        helper = new SceneUserConfigPresenter(this);

        initTitleBar();
        resetTabs();
        // The find tab starts selected, matching the PickFragment that initListener shows first.
        findTab.setSelected(true);
        findTabView.setSelected(true);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        findTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // Runs before the fragment transaction, so the config request goes out while the first tab
        // is being set up.
        checkStoragePermission(this);

        // 开启一个Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();//fragmentManager.beginTransaction()开启一个事务
        // 先隐藏所有tab标签对应的片段
        hideFragments(transaction);
        // 根据需要初始化并显示片段
        if (findFragment == null) {
            //如果fragment为空，则创建一个并添加到界面上
            findFragment = new PickFragment();
            // First run adds the fragment. Later runs show it and call onResume directly, because
            // show alone does not run the fragment's resume logic.
            transaction.add(R.id.container, findFragment);
        } else {
            //如果fragment不为空，则直接将它显示出来
            transaction.show(findFragment);
            findFragment.onResume();
        }

        transaction.commit();//提交一个事务
    }

    @Override
    public void onClick(View v) {
        // Started for every click. The back button finishes the activity without committing it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_find:
                // 切换Tab导航
                resetTabs();
                findTab.setSelected(true);
                findTabView.setSelected(true);
                // 隐藏所有tab标签对应的片段
                hideFragments(transaction);
                // 显示"发现"片段
                if (findFragment == null) {
                    findFragment = new PickFragment();
                    transaction.add(R.id.container, findFragment);
                } else {
                    transaction.show(findFragment);
                    findFragment.onResume();
                }
                transaction.commit();
                break;
            case R.id.ll_my:
                // 切换Tab导航
                resetTabs();
                myTab.setSelected(true);
                myTabView.setSelected(true);
                // 隐藏所有tab标签对应的片段
                hideFragments(transaction);
                // 显示"我的"片段
                if (myFragment == null) {
                    myFragment = new MyAnswerFragment();
                    transaction.add(R.id.container, myFragment);
                } else {
                    transaction.show(myFragment);
                    myFragment.onResume();
                }
                transaction.commit();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd("CustomAnswerMainActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to every fragment that exists, whether or not its tab is the one shown.
        if (findFragment != null) {
            findFragment.onResume();
        }
        if (myFragment != null) {
            myFragment.onResume();
        }
        // 友盟统计
        MobclickAgent.onPageStart("CustomAnswerMainActivity");
        MobclickAgent.onResume(this);
    }
}
