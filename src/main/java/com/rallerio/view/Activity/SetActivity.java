/*
 * Runs the settings screen: its header sits below a translucent status bar, and it has menu items
 * for checking updates, changing the password, clearing the cache, logging out and a
 * floating-window switch. The switch state is kept in the "setting" preferences under
 * "float_window". Toggling it writes that value and starts or stops FloatWindowService. On Android
 * M and above, starting the service needs overlay permission, which is asked for through the
 * system settings screen with request code 1234. onActivityResult then either starts the service
 * or turns the switch back off. Logging out is confirmed by a dialog. It then marks the user's
 * database row as logged out, resets stored data, stops the service and opens the login screen.
 */
package com.rallerio.view.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.feature.floatWindow.service.FloatWindowService;
import com.rallerio.greendao.DBManager;
import com.rallerio.greendao.UserInfo;
import com.rallerio.greendao.UserInfoDao;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.greendao.query.QueryBuilder;

public class SetActivity extends AppCompatActivity {

    private RelativeLayout headerLayout;
    private ImageView backButton;
    // 菜单栏
    private TextView checkUpdateText;
    private TextView changePasswordText;
    private Button cleanCacheButton;
    private TextView checkOutText;
    /**
     * Mirrors the "float_window" preference. Each change is written back by its listener.
     */
    private SwitchCompat floatWindowSwitch;

    // 个人信息
    private MainApplication app;

    /**
     * The same intent is used to start and stop FloatWindowService. It is built in
     * initFloatWindowSwitch, so it is null before that runs.
     */
    private Intent floatWindowIntent;
    private SharedPreferences preferences;
    /**
     * Shared by every handler that writes "float_window". Each write is committed synchronously
     * with commit().
     */
    private SharedPreferences.Editor preferencesEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        setContentView(R.layout.activity_set);
        app = (MainApplication)getApplication();
        findViews();
        // Must run before setListeners. setChecked here sets the saved state while no listener is
        // attached yet, so restoring it does not start the service or show the permission prompt.
        initFloatWindowSwitch();
        adjustStatusBarPadding();
        setListeners();
    }

    /**
     * 根据SharedPreferences中保存的状态初始化悬浮窗开关
     */
    private void initFloatWindowSwitch() {
        preferences=getSharedPreferences("setting",MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        floatWindowIntent = new Intent(SetActivity.this, FloatWindowService.class);
        // Defaults to true, so on first launch the switch shows on even though nothing here starts
        // the service.
        boolean isFloatWindowOn = preferences.getBoolean("float_window", true);
        floatWindowSwitch.setChecked(isFloatWindowOn);
    }

    // 调整顶栏位置
    private void adjustStatusBarPadding() {
        // 4.4以上需要调整状态栏
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        headerLayout.setLayoutParams(layoutParams);
    }

    private void setListeners() {
        // 后退
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 检测更新
        checkUpdateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a fixed message and makes no request.
                ToastUtils.show(getApplicationContext(),"您的版本已是最新版");
            }
        });
        // 更改密码
        changePasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetActivity.this, ResetPasswordActivity.class);
                startActivity(intent);

            }
        });
        //退出
        checkOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(SetActivity.this)
                        .setTitle("提示")
                        .setMessage("真的要离开小秘吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 注销登录
                                ProfileInfo profileInfo = app.getProfile();
                                // The user row is looked up by the current profile's user id. If
                                // no row matches, the database is left as is.
                                DBManager dbManager = DBManager.getInstance(getApplicationContext());
                                QueryBuilder<UserInfo> queryBuilder = dbManager.getUserInfoDao().queryBuilder();
                                long size = queryBuilder.where(
                                        UserInfoDao.Properties.UserId.eq(profileInfo.getContent().getUser_id())
                                ).list().size();
                                // The size check keeps unique() from returning no row. The second
                                // where on the same builder repeats the same condition, so it
                                // matches the same row.
                                if (size != 0) {
                                    UserInfo userInfo = queryBuilder.where(
                                            UserInfoDao.Properties.UserId.eq(profileInfo.getContent().getUser_id())
                                    ).unique();
                                    // 0 marks this user as logged out in the stored row.
                                    userInfo.setIsLogin(0);
                                    dbManager.getUserInfoDao().update(userInfo);
                                }

                                // The stored profile is replaced with an empty ProfileInfo and the
                                // PreferenceUtil store is cleared, so the next launch has no saved
                                // login.
                                ProfileStorage.saveProfile(new ProfileInfo());
                                PreferenceUtil.getInstance().clear();
                                Intent intent = new Intent(SetActivity.this, FloatWindowService.class);
                                // The floating window is stopped whatever the switch shows.
                                stopService(intent);
                                // 转到登录界面
                                Intent intent1 = new Intent(SetActivity.this, RegAndLoginActivity.class);
                                // The "dowhat" extra with value "login" is passed to the login
                                // screen.
                                intent1.putExtra("dowhat", "login");
                                startActivity(intent1);
                                // This screen finishes first, then app.finishActivities closes the
                                // others, and the cached chat messages are emptied.
                                finish();

                                // 关闭所有活动
                                app.finishActivities();
                                // 清空消息列表
                                app.getChatMessages().clear();
                                app.setReady(true);

                                // 统计账号登出
                                MobclickAgent.onProfileSignOff();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create();
                dialog.show();
            }
        });

        //清除缓存
        cleanCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a toast; nothing is cleared here.
                ToastUtils.show(getApplicationContext(), "清除缓存成功");
            }
        });

        // 悬浮窗
        floatWindowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The new state is saved before acting on it. If permission is then refused, the
                // handlers below write false and call setChecked(false). That brings control back
                // into this listener with b false, which saves false again and stops the service.
                preferencesEditor.putBoolean("float_window",b);
                preferencesEditor.commit();
                if (b) {
                    enableFloatWindow();
                } else {
                    stopService(floatWindowIntent);
                }
            }
        });
    }

    private void findViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        backButton = (ImageView) findViewById(R.id.image_back);
        checkUpdateText = (TextView) findViewById(R.id.text_check_update);
        changePasswordText = (TextView) findViewById(R.id.text_change_password);
        checkOutText = (TextView) findViewById(R.id.text_check_out);
        cleanCacheButton = (Button) findViewById(R.id.button_clean_cache);
        floatWindowSwitch = (SwitchCompat) findViewById(R.id.switch_open_float_window);
    }


    /**
     * 开启悬浮窗，必要时向用户申请悬浮窗权限
     */
    public void enableFloatWindow() {
        // Below M, overlay permission comes with installation, so the service starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(SetActivity.this)) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("使用提示")
                        .setMessage("为了更好地为您服务，小Me需要获得悬浮窗权限！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                // The request code 1234 is matched in onActivityResult.
                                startActivityForResult(intent, 1234);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(getApplicationContext(),"权限授予失败，无法开启悬浮窗",Toast.LENGTH_SHORT).show();
                                preferencesEditor.putBoolean("float_window",false);
                                preferencesEditor.commit();
                                floatWindowSwitch.setChecked(false);
                            }
                        })
                        .create();
                // Cancelling by back key or an outside tap is handled the same as the negative
                // button, so the switch never stays on without permission.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Toast.makeText(getApplicationContext(),"权限授予失败，无法开启悬浮窗",Toast.LENGTH_SHORT).show();
                        preferencesEditor.putBoolean("float_window",false);
                        preferencesEditor.commit();
                        floatWindowSwitch.setChecked(false);
                    }
                });
                dialog.show();
            } else {
                startService(floatWindowIntent);
            }
        } else {
            startService(floatWindowIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the overlay request is handled here. resultCode is ignored, and the permission is
        // checked again.
        if (requestCode == 1234) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When permission is missing, the preference is set to false and the switch is
                // unchecked, which fires the listener with false. When it is granted, the switch
                // is already on, so the service is started directly.
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(getApplicationContext(), "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
                    preferencesEditor.putBoolean("float_window",false);
                    preferencesEditor.commit();
                    floatWindowSwitch.setChecked(false);
                } else {
                    Toast.makeText(getApplicationContext(), "权限授予成功！", Toast.LENGTH_SHORT).show();
                    preferencesEditor.putBoolean("float_window",true);
                    preferencesEditor.commit();
                    startService(floatWindowIntent);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers the time this screen
        // is in front.
        MobclickAgent.onPageStart("设置页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置页");
        MobclickAgent.onPause(this);
    }
}
