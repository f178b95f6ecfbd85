/*
 * Application subclass that acts as the process-wide state holder: onCreate stores the instance,
 * registers it on the default EventBus, creates the chat and TTS lists, sets up the speech,
 * analytics, WeChat, Weibo and BroadLink SDKs plus the preference, session and API helpers, counts
 * launches, and tracks the last resumed activity. Other code reads and writes profile, login
 * state, location, screen size, device lists and a list of tracked activities through its getters
 * and setters. An AccountDialogEvent with isQuit true configures a kick-out dialog whose confirm
 * action calls logout. Logout clears device and user state, starts the login screen and finishes
 * the tracked activities through finishActivities. Several getters rely on onCreate having run.
 */
package com.rallerio;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import com.rallerio.bean.ChatMessage;
import com.rallerio.bean.DeviceBean;
import com.rallerio.bean.MainChatMessage;
import com.rallerio.bean.MessageBody;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.TTSPlayBean;
import com.rallerio.bean.eventbus.AccountDialogEvent;
import com.rallerio.greendao.DBManager;
import com.rallerio.greendao.SmartDeviceDao;
import com.rallerio.greendao.UserInfo;
import com.rallerio.greendao.UserInfoDao;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.UserInfoPrefs;
import com.rallerio.setting.util.ApiManager;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.LocationTask;
import com.rallerio.setting.util.UserSession;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.PermissionTipDialog;
import com.iflytek.cloud.SpeechUtility;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.WbSdk;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 全局的Application
 */
public class MainApplication extends Application {
    /**
     * Created in onCreate from this application's context; null until then.
     */
    public static UserInfoPrefs userInfoPrefs;
    /**
     * Assigned at the start of onCreate, so getInstance returns null for any code that runs before
     * the application is created.
     */
    private static MainApplication instance;
    /**
     * Static list of BroadLink devices; logout declares a local variable with the same name, which
     * holds database rows and leaves this list untouched.
     */
    public static ArrayList<BLDNADevice> smartDevices = new ArrayList<>();
    private LocationTask locationTask;
    /**
     * Set true in onCreate and set back to true at the end of logout.
     */
    private boolean ready;
    private ProfileInfo profile;
    private int locationY;
    private int locationX;
    private NotificationManager notificationManager;
    private List<ChatMessage> chatMessages;
    private String lastMessage;
    private String currentTaskId;
    private List<MainChatMessage> mainChatMessages;
    private List<TTSPlayBean> ttsPlayList;
    private boolean loggedIn;
    private double longitude, latitude;
    /**
     * Returned directly by getHandledMessageIds, so callers read and add to this same list.
     */
    private ArrayList<String> handledMessageIds = new ArrayList<>();
    private boolean pushEnabled = false;
    private int screenWidth;
    private int screenHeight;
    /**
     * Built on the first kick-out event and reused afterwards; its listener, and so the logout on
     * confirm, is fixed at that first creation.
     */
    private PermissionTipDialog loginDialog;
    private ArrayList<MessageBody> messageBodies = new ArrayList<>();

    /**
     * Uses the application context because this runs outside any activity; each call overwrites
     * the message and the confirm text, so the dialog always carries the latest login time passed
     * in.
     */
    private void showKickOutDialog(String createTime) {

        if (loginDialog == null) {
            loginDialog = new PermissionTipDialog(getApplicationContext(), new DialogActionListener() {
                @Override
                public void onConfirm() {
                    logout();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        loginDialog.setMessage("您的账号于" + createTime + "在其他设备登录，请重新登录！若非本人操作，您的密码可能已经泄露，请及时修改密码。");
        loginDialog.setSureTextOrDefault("重新登录");
    }

    public static MainApplication getInstance() {
        return instance;
    }

    private IWXAPI wxApi;
    /**
     * Null until addDevice or clearDeviceList first runs, so getDeviceList can return null.
     */
    private List<DeviceBean> deviceList;

    /**
     * Creates the WeChat API object and registers it under the same app id; getWxApi returns null
     * until onCreate has called this.
     */
    private void initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Installs the Weibo SDK with the app key, a redirect address and a comma-separated list of
     * requested scopes.
     */
    private void initWeibo() {
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app-redirect.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));

    }

    /**
     * Logout runs in this order: clear the cached smart devices, mark the stored user as logged
     * out, reset the profile and preferences, delete the chat cache file, open RegAndLoginActivity, then
     * finish the tracked activities. getProfile() and its content must be non-null here.
     */
    private void logout() {
        // Kept in its own try so that a database failure here is printed and the rest of logout
        // still runs.
        try {
            SmartDeviceDao smartDeviceDao = DBManager.getInstance(this).getSmartDeviceDao();
            // This local shadows the static smartDevices field and holds the stored device rows.
            List<?> smartDevices = smartDeviceDao.queryBuilder().list();
            if (smartDevices.size() > 0) {
                smartDeviceDao.deleteAll();
                LogUtil.debug("退出账号的时候删除智能硬件的数据缓存" + smartDevices.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read before saveProfile below stores an empty profile, so the user id still refers to
        // the account being logged out.
        ProfileInfo userInfo = MainApplication.getInstance().getProfile();
        DBManager dbManager = DBManager.getInstance(this);
        QueryBuilder<UserInfo> builder = dbManager.getUserInfoDao().queryBuilder();
        // The size check guards unique(), which returns null when no row matches; only an existing
        // row gets isLogin set to 0 and written back.
        if (builder.where(UserInfoDao.Properties.UserId.eq(userInfo.getContent().getUser_id())).list().size() != 0) {
            UserInfo lastUser = builder.where(UserInfoDao.Properties.UserId.eq(userInfo.getContent().getUser_id())).unique();
            lastUser.setIsLogin(0);
            dbManager.getUserInfoDao().update(lastUser);
        }
        ProfileStorage.saveProfile(new ProfileInfo());
        PreferenceUtil.getInstance().clear();
        // Deleted only when the path is a regular file; the boolean result of delete is logged.
        File file = new File(Environment.getExternalStorageDirectory(), "chatCache.txt");
        if (file.isFile() && file.exists()) {
            boolean b = file.delete();
            LogUtil.info("聊天缓存清除成功" + b);
        }
        Intent intent = new Intent(this, RegAndLoginActivity.class);
        // started from the application context, so a new task is required
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The mobile number from the in-memory profile is passed as the phone extra for the login
        // screen.
        intent.putExtra("phone", MainApplication.getInstance().getProfile().getContent().getMobile());
        startActivity(intent);
        // Tracked activities are finished only after the login screen has been started; the chat
        // list cleared next must be non-null, which holds once onCreate has run.
        MainApplication.getInstance().finishActivities();
        MainApplication.getInstance().getChatMessages().clear();
        MainApplication.getInstance().setReady(true);
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Creates the list on first use, so this never returns null, even before onCreate.
     */
    public List<MainChatMessage> getMainChatMessages() {
        if (mainChatMessages == null) {
            mainChatMessages = new ArrayList<>();
        }

        return mainChatMessages;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Matches by reference (==), not by equals.
     */
    public void removeActivity(Activity activity) {
        for (int i = 0; i < activities.size(); i++) {
            if (activity == activities.get(i)) {
                activities.remove(i);
            }
        }
    }

    /**
     * Creates the list on first use; contains uses DeviceBean.equals, so a bean equal to one
     * already stored is not added again.
     */
    public void addDevice(DeviceBean deviceBean) {
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        if (!deviceList.contains(deviceBean)) {
            deviceList.add(deviceBean);
        }
    }

    public void setProfile(ProfileInfo profile) {
        this.profile = profile;
    }

    public void setLocationTask(LocationTask locationTask) {
        this.locationTask = locationTask;
    }

    public void setCurrentTaskId(String currentTaskId) {
        this.currentTaskId = currentTaskId;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Creates the list on first use, so callers never get null.
     */
    public List<TTSPlayBean> getTtsPlayList() {
        if (ttsPlayList == null) {
            ttsPlayList = new ArrayList<>();
        }
        return ttsPlayList;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Filled by addActivity, which appends without a duplicate check, so the same activity added
     * twice appears twice.
     */
    private List<Activity> activities = new LinkedList<>();

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    private long lastActionTime; // when the user last sent something, set by WordInputActivity

    public void setLastActionTime(long lastActionTime) {
        this.lastActionTime = lastActionTime;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    /**
     * Replaces the list with a new empty one rather than clearing it, so a list obtained earlier
     * from getDeviceList keeps its old entries.
     */
    public void clearDeviceList() {
        deviceList = new ArrayList<>();
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public ArrayList<MessageBody> getMessageBodies() {
        return messageBodies;
    }

    /**
     * Null until onCreate creates the list.
     */
    public List<ChatMessage> getChatMessages() {
        return chatMessages;
    }

    public ProfileInfo getProfile() {
        return profile;
    }

    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public LocationTask getLocationTask() {
        return locationTask;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * Delivered on the main thread because onCreate registers this object on the default EventBus;
     * events with isQuit false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountQuitEvent(AccountDialogEvent accountEvent) {
        if (accountEvent.isQuit()) {
            showKickOutDialog(accountEvent.getCreate_time());
        }
    }

    /**
     * Set when the application object is constructed, just before onCreate runs.
     */
    private long startTime = System.currentTimeMillis();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.info("*********************************MainApplication****************************");
        // Assigned first so that the SDK setup and callbacks below can already reach getInstance.
        MainApplication.instance = this;
        ready = true;
        org.greenrobot.eventbus.EventBus.getDefault().register(this); // for onAccountQuitEvent
        // The chat, main chat and TTS lists start empty on each process start; nothing here
        // restores earlier contents.
        chatMessages = new ArrayList<>();

        mainChatMessages = new ArrayList<>();
        ttsPlayList = new ArrayList<>();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Speech setup failures are swallowed so that startup carries on without it.
        try {
            SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");

        } catch (Exception e) {

        }
        UMConfigure.init(this, 1, null);
        UMConfigure.a(true);
        UMConfigure.b(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.a(30 * 1000L);
        MobclickAgent.a(false);
        //初始化微信
        initWeChat();
        initWeibo();

        userInfoPrefs = new UserInfoPrefs(MainApplication.this);
        // Any exception from BroadLink setup is swallowed, so the app still starts if it fails.
        try {
            initBLLet();
        } catch (Exception e) {

        }
        UserSession.init(this);
        ApiManager.getInstance().init(this);
        //统计app启动次数
        int count = PreferenceUtil.getInstance().getInt("count", 0);
        PreferenceUtil.getInstance().putInt("count", count + 1);

        // Only the resume callback does work: it hands the resumed activity to
        // CurrentActivityHolder, so the holder follows the most recently resumed activity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CurrentActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    /**
     * BLLet初始化
     */
    public void initBLLet() {
        BLLet.init(this);
        // Enable Debug Log
        BLLet.DebugLog.on();
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public ArrayList<String> getHandledMessageIds() {
        return handledMessageIds;
    }

    /**
     * Calls finish on each tracked non-null activity that is not already finishing; the list
     * itself is not emptied, and an exception ends the loop and is printed.
     */
    public void finishActivities() {
        try {
            for (Activity activity : activities) {
                if (null != activity && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
