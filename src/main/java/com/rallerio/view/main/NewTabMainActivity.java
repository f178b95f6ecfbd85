/*
 * Runs the app's main screen: a title bar over one fragment container, with four bottom tabs
 * (chat, smart devices, skills, profile) whose fragments are created on first use and switched by
 * hiding all of them and showing or adding one in a single transaction. initView binds views and
 * presenters and registers with EventBus. initListener opens the chat tab and starts a phone, then
 * storage, permission chain. initData wires the click handlers. Presenter callbacks handle token
 * checks and unpaid orders; a failed token refresh leads to logout(). EventBus events from other
 * screens switch tabs, and each onResume replaces the shared MainApplication location task, which
 * only starts once location permission is granted.
 */
package com.rallerio.view.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.AccountCreate;
import com.rallerio.bean.CheckToken;
import com.rallerio.bean.ContentInfo;
import com.rallerio.bean.IsOccupiedMobile;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.TokenInfo;
import com.rallerio.bean.pay.isPayOrder;
import com.rallerio.bean.taxi.OrderInfo;
import com.rallerio.event.DeviceRefreshEvent;
import com.rallerio.event.EnabledEvent;
import com.rallerio.event.FragmentSmartInitEvent;
import com.rallerio.event.SkillWebView2ActivityEvent;
import com.rallerio.greendao.DBManager;
import com.rallerio.greendao.MainChatDao;
import com.rallerio.greendao.SmartDeviceDao;
import com.rallerio.greendao.UserInfo;
import com.rallerio.greendao.UserInfoDao;
import com.rallerio.model.deviceControl.blControl.DeviceCommander.BlControlScanTask;
import com.rallerio.presenter.ProfilePresenter;
import com.rallerio.presenter.TokenPresenter;
import com.rallerio.presenter.pay.PayOrderCheckPresenter;
import com.rallerio.setting.recognition.VoicePlayer;
import com.rallerio.setting.util.ApiManager;
import com.rallerio.setting.util.DateUtil;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.LocationTask;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.NetworkUtil;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.ToastPresenter;
import com.rallerio.view.Activity.CustomAnswer.CustomAnswerMainActivity;
import com.rallerio.view.Activity.ShareActivity;
import com.rallerio.view.Activity.impl.CheckTokenCallback;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.pay.PayOrderActivity;
import com.rallerio.view.Fragment.ChatInputFragment;
import com.rallerio.view.Fragment.MeFragment;
import com.rallerio.view.Fragment.SkillFragment;
import com.rallerio.view.Fragment.SmartFragment;
import com.rallerio.view.Fragment.callback.LoginCallback;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.PermissionTipDialog;
import com.rallerio.view.widget.TipDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 标签切换功能的主界面
 */
public class NewTabMainActivity extends MicroBaseActivity implements View.OnClickListener, CheckTokenCallback, LoginCallback, PayOrderListener {
    /**
     * Request code passed to requestPermissions for location; onRequestPermissionsResult matches
     * on it to start the location task.
     */
    private final static int PERMISSION_LOCATION = 2;
    /**
     * Request code for the phone-state request; its result triggers device setup and scanning,
     * then the storage request.
     */
    private final static int READ_PHONE_PERMISSION = 8;
    /**
     * Storage permissions requested together under request code 100, which
     * onRequestPermissionsResult sends to its default branch.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private final int defaultTabIndex = 2;
    private ImageButton titleBackButton;
    private TextView titleText;
    private ImageButton shareButton;
    private TextView ayahTab;
    private TextView smartTab;
    private TextView skillTab;
    private TextView myTab;
    public LinearLayout tabMenu;
    public RelativeLayout titleLayout;
    private RelativeLayout fragmentContainer;
    public RelativeLayout imageLayout;
    public RelativeLayout defaultTabLayout;
    private MainApplication app;
    private ChatInputFragment ayahFragment;
    private SmartFragment smartFragment;
    private SkillFragment skillFragment;
    private MeFragment myFragment;
    //播放语音的辅助工具
    public VoicePlayer playerHelper;
    private ToastPresenter helperView;
    /**
     * Local voice on/off state. It is seeded from the profile in initView, drives the title button
     * icon, and is flipped on each title button tap.
     */
    private boolean playVoice;
    //自定义的截图区域布局
    private View screenShotView;
    private RelativeLayout shareLayout;
    //判断键盘是否可见
    boolean keyboardVisible = false;
    /**
     * Listeners that dispatchTouchEvent feeds every touch before normal dispatch; 10 is only the
     * starting capacity, not a limit.
     */
    private ArrayList<TouchEventListener> touchListeners = new ArrayList<>(10);
    /**
     * Created once and reused for both location prompts, so the message is set on the same dialog
     * each time.
     */
    private PermissionTipDialog permissionDialog;
    /**
     * Profile read from the application in initView. When it is null, onResult cannot refresh the
     * token, initListener skips the unpaid order check and refreshProfile does nothing.
     */
    private ProfileInfo profileInfo;

    /**
     * Builds the share image from the live window: it drops the status bar plus a 48dp strip at
     * the top, drops a 99dp strip at the bottom, then appends the share background under it. The
     * bottom strip is cut by rotating 180 degrees, cropping the first 99dp rows and rotating back.
     * For example, on a 1920px tall screen with a 72px status bar and dpToPx giving 144 and 297,
     * the kept region is 1920-72-144 = 1704 rows, then 1704-297 = 1407 rows.
     */
    private Bitmap captureScreen(Activity context) {
        View cv = context.getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = cv.getDrawingCache();
        Rect frame = new Rect();
        cv.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        LogUtil.info("状态栏的高度为:" + statusBarHeight);
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        // Width and height come from the default display, so the crop assumes the decor view's
        // drawing cache is at least the display size.
        Bitmap croppedBitmap = Bitmap.createBitmap(bmp, 0, statusBarHeight + (int) DensityUtil2.dpToPx(this, 48), width, height - statusBarHeight - (int) DensityUtil2.dpToPx(this, 48));
        //上下颠倒180度
        Bitmap flippedBitmap = rotateBitmap(croppedBitmap, 180);
        // Each rotateBitmap call recycles its input when it returns a new bitmap, so croppedBitmap
        // and flippedBitmap must not be used after they are rotated.
        Bitmap newBitmap = Bitmap.createBitmap(flippedBitmap, 0, (int) DensityUtil2.dpToPx(this, 99), flippedBitmap.getWidth(), flippedBitmap.getHeight() - (int) DensityUtil2.dpToPx(this, 99));
        //上下颠倒180度
        Bitmap uprightBitmap = rotateBitmap(newBitmap, 180);
        //加载底部图片进来
        Bitmap imageTipBitmap = loadShareBackground(NewTabMainActivity.this);
        // Passing true scales the narrower image up to the wider one's width before stacking.
        Bitmap screenshotBitmap = mergeBitmapsVertically(uprightBitmap, imageTipBitmap, true);
        // Frees the drawing cache built above, now that the cropped copies hold the pixels.
        cv.destroyDrawingCache();
        return screenshotBitmap;
    }

    /**
     * 读取分享背景图片
     */
    private Bitmap loadShareBackground(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_share_admap);
    }

    /**
     * 旋转图片
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float rotate) {
        // Returns null for a null input. Otherwise it returns a rotated copy and recycles the
        // original when a distinct bitmap came back, so callers must switch to the returned
        // bitmap.
        Bitmap tempBitmap = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix mtx = new Matrix();
            mtx.setRotate(rotate);
            tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);

            if (!tempBitmap.equals(bitmap)) {
                bitmap.recycle();
            }
        }
        return tempBitmap;
    }

    /**
     * 竖直拼接图片
     * @param isSameWidth 为true时按较宽的图的宽度拼接,否则按较窄的图的宽度拼接
     */
    public static Bitmap mergeBitmapsVertically(Bitmap up, Bitmap down, boolean isSameWidth) {
        // Returns null if either input is null or recycled. Otherwise the target width is the
        // larger width (isSameWidth true) or the smaller one, and the other image is scaled
        // keeping its aspect ratio. Example with true: up 1080x1500 and down 720x300 give width
        // 1080, down becomes 1080x450 (300/720*1080), and the result is 1080x1950 with down drawn
        // from row 1500.
        Bitmap backBitmap;
        if (!(up == null || up.isRecycled() || down == null || down.isRecycled())) {
            int backBitmapWidth = 0;
            if (isSameWidth) {
                if (up.getWidth() > down.getWidth()) {
                    backBitmapWidth = up.getWidth();
                } else {
                    backBitmapWidth = down.getWidth();
                }
            } else {
                if (up.getWidth() < down.getWidth()) {
                    backBitmapWidth = up.getWidth();
                } else {
                    backBitmapWidth = down.getWidth();
                }
            }

            // The target width always equals one of the two widths, so at most one image needs
            // scaling and the else-if covers both cases.
            if (up.getWidth() != backBitmapWidth) {
                float upScale = 1.0f * up.getHeight() / up.getWidth();
                up = Bitmap.createScaledBitmap(up, backBitmapWidth, (int) (upScale * backBitmapWidth), false);
            } else if (down.getWidth() != backBitmapWidth) {
                float upScale = 1.0f * down.getHeight() / down.getWidth();
                down = Bitmap.createScaledBitmap(down, backBitmapWidth, (int) (upScale * backBitmapWidth), false);
            }
            // The lower image starts right below the upper one, so the total height is their sum.
            int offset = up.getHeight();
            int backBitmapHeight = offset + down.getHeight();

            backBitmap = Bitmap.createBitmap(backBitmapWidth, backBitmapHeight, Bitmap.Config.ARGB_8888);
            //在画布上进行拼接
            Canvas canvas = new Canvas(backBitmap);
            //原图
            Rect srcrectUp = new Rect(0, 0, up.getWidth(), up.getHeight());
            Rect srcrectDown = new Rect(0, 0, down.getWidth(), down.getHeight());
            //下部图片的目标区域
            Rect dstrect = new Rect(0, up.getHeight(), backBitmapWidth, backBitmapHeight);
            //绘制上部图片
            canvas.drawBitmap(up, srcrectUp, srcrectUp, null);
            //绘制下部图片
            canvas.drawBitmap(down, srcrectDown, dstrect, null);
            return backBitmap;
        } else {
            backBitmap = null;
            return backBitmap;
        }
    }

    /**
     * Writes the bitmap as a 90-quality JPEG named "<fileName>.jpg" in a "share" folder on
     * external storage. The share click rebuilds this same path for the media scanner and passes
     * fileName to ShareActivity, so the naming here must stay in step with that code.
     */
    private static void saveScreenshot(Bitmap screenshotBitmap, long fileName) {
        File sdCardDirectory = new File(Environment.getExternalStorageDirectory(), "share");

        // check is exist
        if (!sdCardDirectory.exists()) {
            // mkdir creates only the last path level, and its result is not checked; a failed open
            // is then caught below as an IOException.
            sdCardDirectory.mkdir();
        }
        int quality = 90;

        String file_name = fileName + ".jpg";
        File qrcodeFile = new File(sdCardDirectory, file_name);

        FileOutputStream os = null;
        // IO errors are only logged, so the caller carries on to scanning and sharing even if no
        // file was written.
        try {
            os = new FileOutputStream(qrcodeFile);
            screenshotBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            os.flush();
            os.close();
        } catch (IOException e) {
            LogUtil.info("保存截图时候的异常：" + e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtil.info("保存截图时候的异常：" + e);
                }
            }
        }
    }

    /**
     * Fragments are created lazily, so any still-null fragment is skipped. Callers then show or
     * add the one they want in the same transaction.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (ayahFragment != null)
            transaction.hide(ayahFragment);
        if (smartFragment != null)
            transaction.hide(smartFragment);
        if (skillFragment != null)
            transaction.hide(skillFragment);
        if (myFragment != null)
            transaction.hide(myFragment);
    }

    /**
     * 是否有外存写入权限
     */
    private boolean hasStoragePermission() {
        // Checks only the write permission; storagePermissions also requests read access, but the
        // share action gates on this one.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开应用设置
     */
    private Intent buildAppSettingsIntent() {
        // Builds an intent for this app's system settings page, so a denied permission can be
        // granted by hand. It uses the application details action with a package URI from
        // GINGERBREAD on, and the older InstalledAppDetails screen with a package name extra on
        // FROYO and below. FLAG_ACTIVITY_NEW_TASK is always added.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return intent;
    }

    /**
     * Signs the user out and ends the process. It deletes cached chat and smart device rows, marks
     * the current user's row as logged out, stores an empty profile, clears preferences, finishes
     * the tracked activities and clears the in-memory chat messages. It then reports the sign-off
     * to analytics, sends the user to the home screen and kills the process, so no code after this
     * call runs.
     */
    private void logout() {
        //数据库清除本地缓存
        try {
            DBManager mDaoManager = DBManager.getInstance(this.getApplicationContext());
            MainChatDao chatDao = mDaoManager.getMainChatDao();
            SmartDeviceDao deviceDao = mDaoManager.getSmartDeviceDao();
            List chatList = chatDao.queryBuilder().list();
            List smartList = deviceDao.queryBuilder().list();
            // The lists are loaded only to check for and log row counts before deleting; errors in
            // this block are printed and the logout continues.
            if (chatList.size() > 0) {
                chatDao.deleteAll();
                LogUtil.debug("退出账号的时候删除聊天的数据缓存" + chatList.size());
            }
            if (smartList.size() > 0) {
                deviceDao.deleteAll();
                LogUtil.debug("退出账号的时候删除智能硬件的数据缓存" + smartList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ProfileInfo localProfile = null;
        localProfile = app.getProfile();
        DBManager mDaoManager = DBManager.getInstance(getApplicationContext());
        QueryBuilder<UserInfo> query = mDaoManager.getUserInfoDao().queryBuilder();
        // The count is checked first because unique() is used for the update, and only an existing
        // row is marked with isLogin 0.
        int shopping = query.where(UserInfoDao.Properties.UserId.eq(localProfile.getContent().getUser_id())).list().size();
        if (shopping != 0) {
            UserInfo shop = query.where(UserInfoDao.Properties.UserId.eq(localProfile.getContent().getUser_id())).unique();
            shop.setIsLogin(0);
            mDaoManager.getUserInfoDao().update(shop);
        }
        ProfileStorage.saveProfile(new ProfileInfo());
        PreferenceUtil.getInstance().clear();
        app.finishActivities();
        //清空缓存数据
        app.getChatMessages().clear();
        app.setReady(true);
        MobclickAgent.onProfileSignOff();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);

        // Killing the process drops all in-memory state, so the next launch starts from the
        // cleared profile and preferences.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Called on every onResume. It builds a "concern" upload request from the application's
     * current x/y coordinates and the stored profile's user id, home and company addresses. It
     * then stops any running task and installs a new LocationTask on MainApplication. The new task
     * is only started by checkLocationPermission, at once if both location permissions are held,
     * otherwise after the user grants them.
     */
    private void startLocationTask() {
        LogUtil.info("主界面里面执行定位的方法");
        //开启上传个人信息的定位上传
        ProfileInfo profileInfo = ProfileStorage.loadProfile();
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("task_type", "concern");
        HashMap<String, Object> dataBody = new HashMap<>();
        dataBody.put("x", MainApplication.getInstance().getLocationX());
        dataBody.put("y", MainApplication.getInstance().getLocationY());
        dataBody.put("user_id", profileInfo.getContent().getUser_id());
        dataBody.put("home_address", profileInfo.getContent().getHome_address());
        dataBody.put("company_address", profileInfo.getContent().getCompany_address());
        entity.put("task_body", dataBody);
        if (MainApplication.getInstance().getLocationTask() != null) {
            MainApplication.getInstance().getLocationTask().stop();
        }
        MainApplication.getInstance().setLocationTask(new LocationTask(getApplicationContext(), profileInfo, entity));
        //判断是否有获取位置的权限
        checkLocationPermission();
    }

    private void checkLocationPermission() {
        LogUtil.debug("调用定位查询的校验方法");
        // 动态获取粗略和精确的定位的权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LogUtil.debug("有定位权限");
            MainApplication.getInstance().getLocationTask().start();
        } else {
            // Without both permissions the system request is made and the shared tip dialog is
            // given its settings message; a grant is then handled under PERMISSION_LOCATION.
            if (permissionDialog == null) {
                permissionDialog = new PermissionTipDialog(this, null);
            }
            permissionDialog.setMessage("爱芽需要定位权限，请前往\"设置\"手动允许");
            LogUtil.debug("没有定位权限");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_LOCATION);
        }
    }

    private void checkPhonePermission() {
        // A grant is handled under READ_PHONE_PERMISSION,
        // where device setup and scanning begin.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_PERMISSION);
        }
    }

    /**
     * Callback for registerKeyboardListener, called only when the keyboard's visible state flips,
     * with the height of the covered area.
     */
    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(boolean visible, int keyboardHeight);
    }

    /**
     * Implemented by views that want every touch on this activity before normal dispatch; the
     * returned boolean is not used by dispatchTouchEvent.
     */
    public interface TouchEventListener {
        boolean dispatchTouch(MotionEvent event);
    }

    /**
     * Token check result. Only a "success" response acts. A valid token is refreshed when the day
     * count from DateUtil.getDaysBetween(expires, now), parsed as a double, is at most 10, and an
     * invalid token is always refreshed. Both refreshes use the password from stored preferences
     * and the user id of the profile held since initView. The answer arrives in onTokenReceived.
     */
    @Override
    public void onResult(CheckToken status) {
        if ("success".equals(status.getStatus())) {
            boolean token_status = status.is_valid();
            long expires = status.getExpires();
            if (token_status) {
                long now = System.currentTimeMillis();
                String diff = DateUtil.getDaysBetween(new Date(expires), new Date(now));
                double diff_value = Double.parseDouble(diff);
                if (diff_value <= 10.0d) {
                    ProfileInfo profileInfo = ProfileStorage.loadProfile();
                    String password = profileInfo.getPassword();
                    if (this.profileInfo != null) {
                        tokenPresenter.fetchToken(this.profileInfo.getContent().getUser_id(), password);
                    }
                }
            } else {
                //提示重新获取Token
                ProfileInfo profileInfo = ProfileStorage.loadProfile();
                String password = profileInfo.getPassword();
                if (this.profileInfo != null) {
                    tokenPresenter.fetchToken(this.profileInfo.getContent().getUser_id(), password);
                }
            }
        }
    }

    @Override
    public void onResult(IsOccupiedMobile status) {

    }

    @Override
    public void onProfileLoaded(ProfileInfo profile) {

    }

    /**
     * Handles the unpaid order check started in initListener. For a "success" result with at least
     * one order, it sets up a confirm dialog; confirming opens PayOrderActivity with the first
     * order's id under "orderId", and cancelling does nothing.
     */
    @Override
    public void onPayOrderGet(isPayOrder result) {
        LogUtil.info("是否有未支付订单的结果" + new Gson().toJson(result));
        //发起跳转到支付界面的订单请求
        if ("success".equals(result.getStatus())) {
            final OrderInfo[] orders = result.getOrders();
            if (orders.length == 0)
                return;
            TipDialog dialog = new TipDialog(this, new DialogActionListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(new Intent(NewTabMainActivity.this, PayOrderActivity.class));
                    intent.putExtra("orderId", orders[0].getOrder_id());
                    NewTabMainActivity.this.startActivity(intent);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.setMessage("您有未支付的订单业务，是否立即去支付？");
            dialog.setSureTextOrDefault("前往支付");
            dialog.setCancelTextOrDefault("不支付");
        }
    }

    @Override
    public void onResult(ProfileInfo status) {

    }

    private ProfilePresenter profilePresenter;
    private TokenPresenter tokenPresenter;
    /**
     * 判断是否有未支付的订单
     */
    private PayOrderCheckPresenter dataPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_tab_main;
    }

    /**
     * Binds the title bar, tab labels and layouts, reads the application profile to seed the voice
     * state and icon, and creates the presenters whose callbacks land on this activity. The
     * EventBus registration here is undone in onDestroy, so the two must stay paired.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(NewTabMainActivity.this);

        titleBackButton = (ImageButton) findViewById(R.id.title_back_btn);
        titleBackButton.setImageResource(R.drawable.icon_voice);

        titleText = (TextView) findViewById(R.id.title_tv);
        titleText.setText("爱芽");

        shareButton = (ImageButton) findViewById(R.id.img_btn_share);
        ayahTab = (TextView) findViewById(R.id.txt_ayah);
        smartTab = (TextView) findViewById(R.id.txt_smart);
        skillTab = (TextView) findViewById(R.id.txt_skill);
        myTab = (TextView) findViewById(R.id.txt_my);

        titleLayout = (RelativeLayout) findViewById(R.id.common_title_rl);
        // Gives the title bar a partly transparent light grey, the look used for the chat tab; the
        // other tabs switch it to opaque white.
        titleLayout.setBackgroundColor(Color.parseColor("#96F8F8F8"));

        tabMenu = (LinearLayout) findViewById(R.id.tab_menu);
        fragmentContainer = (RelativeLayout) findViewById(R.id.fragment_container);
        imageLayout = (RelativeLayout) findViewById(R.id.fr_image);
        defaultTabLayout = (RelativeLayout) findViewById(R.id.default_tab);

        // app must be set before the profile is read and before logout or onTokenReceived can
        // use it.
        app = (MainApplication) getApplication();
        app.addActivity(this);

        profileInfo = app.getProfile();
        if (profileInfo != null) {
            playVoice = profileInfo.is_play_voice();
        }

        //有未支付的业务订单进行关联处理
        dataPresenter = new PayOrderCheckPresenter(this);
        profilePresenter = new ProfilePresenter(this);
        tokenPresenter = new TokenPresenter(this);
        if (playVoice) {
            titleBackButton.setImageResource(R.drawable.icon_voice);
        } else {
            titleBackButton.setImageResource(R.drawable.icon_voice_mute);
        }
        titleBackButton.setVisibility(View.VISIBLE);
        // The player is created only once, so a repeated initView keeps the existing one that
        // onDestroy releases.
        if (playerHelper == null) {
            playerHelper = new VoicePlayer(this);
        }
        helperView = new ToastPresenter(this);

        //获取到截屏view
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenShotView = inflater.inflate(R.layout.item_alert_screen_shot, null);
        //定义上边的控件
        shareLayout = (RelativeLayout) screenShotView.findViewById(R.id.rl_share);
    }

    /**
     * Adds a global layout listener to the window's decor view and treats the keyboard as shown
     * when the visible frame is under 80% of the decor height. The listener is called only on a
     * change, tracked through the keyboardVisible field. Example: total 1920 and visible 1100 give
     * 0.57, so visible is true and the keyboard height is 820. The listener is never removed.
     */
    public void registerKeyboardListener(final Activity activity, final KeyboardHeightListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver vto = decorView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //对窗口的变化进行处理
                Rect bounds = new Rect();
                decorView.getWindowVisibleDisplayFrame(bounds);
                //获取可见区域的高度
                int currentHeight = bounds.bottom - bounds.top;
                //获取屏幕的高度
                int totalHeight = decorView.getHeight();
                //键盘的高度
                int keyboardHeight = totalHeight - currentHeight;
                boolean isNowVisible = (double) currentHeight / totalHeight < 0.8;
                if (isNowVisible != keyboardVisible) {
                    listener.onKeyboardHeightChanged(isNowVisible, keyboardHeight);
                }

                keyboardVisible = isNowVisible;
            }
        });

    }

    /**
     * Opens the chat tab as the start page. The first transaction adds SmartFragment if needed;
     * the second hides every fragment, which now includes that SmartFragment, and adds or shows
     * ChatInputFragment, so chat is the page left visible. It then runs the permission chain, the
     * unpaid order check for page 0, a profile refresh and the pending crash upload.
     */
    @Override
    protected void initListener() {
        this.clearTabSelection();

        this.ayahTab.setSelected(true);
        this.titleLayout.setVisibility(View.VISIBLE);
        titleLayout.setBackgroundColor(Color.parseColor("#96F8F8F8"));
        titleBackButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        titleText.setText("爱芽");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        this.hideAllFragments(transaction);
        if (this.smartFragment == null) {
            smartFragment = new SmartFragment();
            transaction.add(R.id.fragment_container, this.smartFragment);
        } else {
            transaction.show(this.ayahFragment);
        }
        transaction.commit();
        FragmentTransaction transaction2 = this.getSupportFragmentManager()
                .beginTransaction();
        this.hideAllFragments(transaction2);
        if (this.ayahFragment == null) {
            ayahFragment = new ChatInputFragment();
            transaction2.add(R.id.fragment_container, this.ayahFragment);
        } else {
            transaction2.show(this.ayahFragment);
        }

        transaction2.commit();

        //判断是否有电话权限
        checkPhonePermission();
        // If phone access is already held, no result callback will come, so storage is requested
        // here; otherwise the READ_PHONE_PERMISSION handler requests it after the user answers.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
            //申请外存数据读写权限
            requestStoragePermission();
        }
        //是否有未支付的订单进行关联的异步请求
        if (profileInfo != null) {
            dataPresenter.requestOrderCheck(profileInfo, 0);
        }

        //触发更新用户信息的界面
        refreshProfile();
        //刷新Api接口
        ApiManager.getInstance().uploadPendingCrash();
    }

    /**
     * Routes the title button, share button and the four tabs to onClick. Setting a listener on
     * the default tab layout makes it clickable, so taps on it are consumed there instead of
     * reaching views underneath.
     */
    @Override
    protected void initData() {
        this.titleBackButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.ayahTab.setOnClickListener(this);
        this.smartTab.setOnClickListener(this);
        this.skillTab.setOnClickListener(this);
        this.myTab.setOnClickListener(this);
        this.defaultTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Tells the chat page it is visible, starts analytics for the main page, and restarts the
     * location task each time the screen returns, all before super.onResume.
     */
    @Override
    protected void onResume() {
        LogUtil.info("newTabActivity-OnResume");
        if (ayahFragment != null) {
            ayahFragment.onPageShown();
        }
        MobclickAgent.onPageStart("主页");
        MobclickAgent.onResume(this);
        //可以做点位上传的处理
        startLocationTask();
        super.onResume();
    }

    /**
     * Stops and clears the shared location task, unregisters from EventBus, releases the voice
     * player and removes this activity from the application's list before the base class teardown.
     */
    @Override
    protected void onDestroy() {
        if (MainApplication.getInstance().getLocationTask() != null) {
            MainApplication.getInstance().getLocationTask().stop();
            MainApplication.getInstance().setLocationTask(null);
        }
        EventBus.getDefault().unregister(NewTabMainActivity.this);
        if (playerHelper != null) {
            playerHelper.release();
        }
        MainApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }


    /**
     * Resets all four tab labels; every tab switch calls this and then selects exactly one tab.
     */
    public void clearTabSelection() {
        ayahTab.setSelected(false);
        smartTab.setSelected(false);
        skillTab.setSelected(false);
        myTab.setSelected(false);
    }

    /**
     * Back never finishes this screen; it sends the user to the home screen and leaves the task in
     * place.
     */
    @Override
    public void onBackPressed() {
        //不进行任何的返回处理
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    /**
     * 主动关闭语音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerDownEvent(EnabledEvent enabled) {
        // On an enabled event the chat page's pager goes back to its first page and any voice
        // playback stops. ayahFragment is created in initListener, so this relies on that having
        // run.
        if (enabled.isEnabled()) {
            ayahFragment.viewPager.setCurrentItem(0);
            if (playerHelper != null) {
                playerHelper.stop();
            }
        }
    }

    /**
     * Registers the saved JPEG with the media store so it shows up in galleries; no completion
     * callback is used.
     */
    public void scanImageFile(String screenFile) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{screenFile}, new String[]{"image/jpeg"}, null);
    }

    /**
     * One transaction is opened for every click and committed at the end, so the voice and share
     * cases commit an empty transaction. The tab cases hide all fragments, select their tab, style
     * the title bar, then show or create their fragment. Leaving chat for another tab stops chat
     * speech.
     */
    @Override
    public void onClick(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.title_back_btn://默认是变成语音模式的
                // The saved flag is the inverse of the application profile's current flag, not
                // playVoice itself. It is written to both the application and stored profile only
                // when both exist, and playback stops on every toggle.
                playVoice = !playVoice;
                if (playVoice) {
                    titleBackButton.setImageResource(R.drawable.icon_voice);
                } else {
                    titleBackButton.setImageResource(R.drawable.icon_voice_mute);
                }
                //同步进行本地profile界面的切换
                ProfileInfo profile = ProfileStorage.loadProfile();
                if(profile!=null&&app.getProfile()!=null){
                    profile.setIs_play_voice(!app.getProfile().is_play_voice());
                    MainApplication.getInstance().setProfile(profile);
                    //存入本地缓存中
                    ProfileStorage.saveProfile(profile);
                }
                LogUtil.debug("-----------------------------------------------:" + playerHelper);
                if (playerHelper != null) {
                    playerHelper.stop();
                }
                break;
            // Share needs write access. With it, the current time in milliseconds names the
            // screenshot file and is passed to ShareActivity as "timeMillis". Without it, a dialog
            // offers to open the app settings page.
            case R.id.img_btn_share:
                //这里进行权限的判断处理
                if (hasStoragePermission()) {
                    long shareTimeMillis = System.currentTimeMillis();
                    LogUtil.info("截屏界面截屏时间" + shareTimeMillis);
                    Bitmap screenshotBitmap = this.captureScreen(this);
                    saveScreenshot(screenshotBitmap, shareTimeMillis);
                    // This path must match what saveScreenshot built: the "share" folder on
                    // external storage and "<timeMillis>.jpg".
                    scanImageFile(new File(new File(Environment.getExternalStorageDirectory(), "share"), shareTimeMillis + ".jpg").getAbsolutePath());
                    Intent intent = new Intent(NewTabMainActivity.this, ShareActivity.class);
                    intent.putExtra("timeMillis", shareTimeMillis);
                    startActivity(intent);
                } else {
                    //提示需要读外存权限的时候打开设置的界面
                    TipDialog storageDialog = new TipDialog(NewTabMainActivity.this, new DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            //弹出来的提示框再确定的时候跳转到设置的界面进行设置
                            Intent intent = buildAppSettingsIntent();
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    storageDialog.setMessage("使用分享功能需要您的存储权限，是否前往设置？");
                    storageDialog.setSureTextOrDefault("去设置");
                    storageDialog.setCancelTextOrDefault("取消");
                }
                break;
            case R.id.txt_ayah:
                this.hideAllFragments(transaction);
                clearTabSelection();
                ayahTab.setSelected(true);
                titleLayout.setBackgroundColor(Color.parseColor("#96F8F8F8"));
                titleBackButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                this.titleText.setText("爱芽");
                if (this.ayahFragment == null) {
                    this.ayahFragment = new ChatInputFragment();
                    transaction.add(R.id.fragment_container, ayahFragment);
                } else {
                    transaction.show(this.ayahFragment);
                    this.ayahFragment.onPageShown();
                }
                // The chat player popup is re-anchored below the title bar, 10dp up, keeping its
                // width (-1) with a 45dp height on the chat tab; the other tabs pass 0 as height.
                if (this.ayahFragment != null && this.ayahFragment.chatListFragment != null) {
                    if (this.ayahFragment != null && this.ayahFragment.chatListFragment != null && this.ayahFragment.chatListFragment.playerPopup != null) {
                        this.ayahFragment.chatListFragment.playerPopup.update(titleLayout, 0, -(int) DensityUtil2.dpToPx(NewTabMainActivity.this, 10), -1, (int) DensityUtil2.dpToPx(this, 45));
                    }
                }
                break;
            case R.id.txt_smart:
                this.hideAllFragments(transaction);
                clearTabSelection();
                this.smartTab.setSelected(true);
                titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                titleBackButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                this.titleText.setText("");
                if (this.smartFragment == null) {
                    this.smartFragment = new SmartFragment();
                    transaction.add(R.id.fragment_container, this.smartFragment);
                    if (this.ayahFragment != null) {
                        this.ayahFragment.stopChatSpeech();
                    }
                } else {
                    transaction.show(this.smartFragment);
                    if (this.ayahFragment != null) {
                        this.ayahFragment.stopChatSpeech();
                    }
                }
                if (this.ayahFragment != null && this.ayahFragment.chatListFragment != null) {
                    if (this.ayahFragment.chatListFragment.playerPopup != null) {
                        this.ayahFragment.chatListFragment.playerPopup.update(titleLayout, 0, -(int) DensityUtil2.dpToPx(NewTabMainActivity.this, 10), -1, 0);
                    }
                }
                //判断网络的连接情况进行网络的判断处理
                if (!NetworkUtil.isNetworkAvailable()) {
                    if (helperView != null) {
                        helperView.showNoNetwork(this);
                    }else{
                        helperView = new ToastPresenter(this);
                        helperView.showNoNetwork(this);
                    }
                }
                break;
            case R.id.txt_skill:
                this.hideAllFragments(transaction);
                clearTabSelection();
                this.skillTab.setSelected(true);
                titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                titleBackButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                this.titleText.setText("");
                if (this.skillFragment == null) {
                    this.skillFragment = new SkillFragment();
                    transaction.add(R.id.fragment_container, this.skillFragment);
                    if (this.ayahFragment != null) {
                        this.ayahFragment.stopChatSpeech();
                    }
                } else {
                    // A skill page that already exists is refreshed each time it is shown again; a
                    // new one loads on its own.
                    transaction.show(this.skillFragment);
                    //这时候需要再刷新界面
                    this.skillFragment.refreshPage();
                    if (this.ayahFragment != null) {
                        this.ayahFragment.stopChatSpeech();
                    }
                }
                if (this.ayahFragment != null && this.ayahFragment.chatListFragment != null) {
                    if (this.ayahFragment.chatListFragment.playerPopup != null) {
                        this.ayahFragment.chatListFragment.playerPopup.update(titleLayout, 0, -(int) DensityUtil2.dpToPx(NewTabMainActivity.this, 10), -1, 0);
                    }
                }
                break;
            case R.id.txt_my:
                this.hideAllFragments(transaction);
                clearTabSelection();
                this.myTab.setSelected(true);
                titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                titleBackButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                this.titleText.setText("");
                if (this.myFragment == null) {
                    this.myFragment = new MeFragment();
                    transaction.add(R.id.fragment_container, this.myFragment);
                    if (this.ayahFragment != null) {
                        this.ayahFragment.stopChatSpeech();
                    }
                } else {
                    // As with skills, the user info is reloaded only when an existing profile page
                    // is shown again.
                    transaction.show(this.myFragment);
                    //刷新界面加载
                    this.myFragment.refreshUserInfo();
                    if (this.ayahFragment != null) {
                        this.ayahFragment.stopChatSpeech();
                    }
                }
                if (this.ayahFragment != null && this.ayahFragment.chatListFragment != null) {
                    if (this.ayahFragment.chatListFragment.playerPopup != null) {
                        this.ayahFragment.chatListFragment.playerPopup.update(titleLayout, 0, -(int) DensityUtil2.dpToPx(NewTabMainActivity.this, 10), -1, 0);
                    }
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 开始技能包切换页面的界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebView2ActivityEvent(SkillWebView2ActivityEvent event) {
        //0-就是底部的爱芽界面1-就是代表底部智能硬件界面
        if (event.getToMainActivity() == 0) {
            // Branch 0 restores the chat tab: tab menu and title bar visible, title buttons shown,
            // title height reset to 48dp, and the chat fragment shown or added. Branch 1 switches
            // to the smart devices tab and posts FragmentSmartInitEvent(1); branch 2 opens the
            // custom answer screen. Other values do nothing.
            LogUtil.debug("技能解锁事件：" + tabMenu);
            tabMenu.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            titleBackButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            titleText.setText("爱芽");
            this.clearTabSelection();
            ayahTab.setSelected(true);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.height = (int) DensityUtil2.dpToPx(this, 48);
            titleLayout.setLayoutParams(layoutParams);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            hideAllFragments(transaction);
            if (ayahFragment == null) {
                ayahFragment = new ChatInputFragment();
                transaction.add(R.id.fragment_container, ayahFragment);
            } else {
                transaction.show(ayahFragment);
            }
            transaction.commit();
        } else if (event.getToMainActivity() == 1) {//跳转到智能硬件界面
            LogUtil.info("技能h5跳转到智能场景");
            this.clearTabSelection();
            smartTab.setSelected(true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            hideAllFragments(transaction);
            if (smartFragment == null) {
                smartFragment = new SmartFragment();
                transaction.add(R.id.fragment_container, smartFragment);
            } else {
                transaction.show(smartFragment);
            }
            transaction.commit();
            //再发起底部的刷新事件
            EventBus.getDefault().post(new FragmentSmartInitEvent(1));
        } else if (event.getToMainActivity() == 2) {//进入自定义问答
            LogUtil.info("技能h5跳转到自定义问答");
            //进入进行自定义问答的处理->直接进入自定义问答的界面
            this.startActivity(new Intent(this, CustomAnswerMainActivity.class));
        }
    }

    /**
     * super.onPause runs first, then analytics closes the main page session that onResume opened.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主页");
        MobclickAgent.onPause(this);
    }

    /**
     * Storage requests use code 100 and reach the default branch, so their result is not acted on
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_LOCATION:// 定位权限
                // Only the first result is checked, which matches the single permission requested
                // for each code. getLocationTask() is set by startLocationTask before any location
                // request is made.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MainApplication.getInstance().getLocationTask().start();
                } else if (grantResults.length > 0) {
                    // Permission Denied
                    if (permissionDialog == null) {
                        permissionDialog = new PermissionTipDialog(this, null);
                    }
                    permissionDialog.setMessage("爱芽需要定位权限，请前往\"设置\"手动允许");
                }
                return;
            case READ_PHONE_PERMISSION:
                // A grant sets up the device library, clears the device list and starts a scan
                // task; any exception is ignored. Storage is requested after this case whatever
                // the answer, which continues the chain begun in initListener.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        MainApplication.getInstance().initBLLet();
                        MainApplication.getInstance().clearDeviceList();
                        BlControlScanTask task = new BlControlScanTask(MainApplication.getInstance());
                        task.execute();
                    } catch (Exception e) {
                        //检测出了没有电话权限，拦截了
                    }
                } else {
                    PermissionTipDialog dialog = new PermissionTipDialog(this, null);
                    dialog.setMessage("使用该功能需要电话权限，请前往\"设置\"手动允许");
                }
                requestStoragePermission();
                break;
            default:
                break;
        }
    }

    /**
     * 申请外存读写权限
     */
    private void requestStoragePermission() {
        // Requests both storage permissions under code 100 only when write access is missing;
        // exceptions are printed and ignored.
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(this, storagePermissions, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result of fetchToken from onResult. On "success" the new token and expiry are written into
     * the application's in-memory profile; any other status calls logout, which ends the process.
     */
    @Override
    public void onTokenReceived(String requestId, TokenInfo tokenInfo) {
        if ("success".equals(tokenInfo.getStatus())) {//获取到Token
            long expires = tokenInfo.getExpires();
            String token = tokenInfo.getToken();
            ProfileInfo profileInfo = app.getProfile();
            ContentInfo contentInfo = profileInfo.getContent();
            contentInfo.setToken(token);
            app.getProfile().setExpires(expires);
            app.getProfile().setContent(contentInfo);
        } else {
            logout();
        }
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onUserIdFetched(AccountCreate status) {

    }

    /**
     * Sends the profile read in initView through the profile presenter; with no profile nothing is
     * sent.
     */
    private void refreshProfile() {
        if (profileInfo != null) {
            //发起得到新的个人信息的界面
            profilePresenter.saveProfile(profileInfo);
        }
    }

    /**
     * Listeners stay in the list until removeTouchListener is called with the same instance, since
     * ArrayList.remove compares with equals.
     */
    public void addTouchListener(TouchEventListener w) {
        this.touchListeners.add(w);
    }

    public void removeTouchListener(TouchEventListener w) {
        this.touchListeners.remove(w);
    }

    /**
     * 点击屏幕的时候隐藏键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a focused view, a touch that no child handled hides the keyboard and returns
        // hideSoftInputFromWindow's result instead of calling the base class.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Every registered listener sees each event before normal dispatch, whatever it returns, so
     * they observe touches without consuming them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Iterator<TouchEventListener> iterator = this.touchListeners.iterator();
        while (iterator.hasNext()) {
            TouchEventListener ls = iterator.next();
            ls.dispatchTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 跳转到智能硬件界面并重新拉取数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBindSuccessEvent(DeviceRefreshEvent event) {
        // On a refresh event it switches to the smart devices tab, hiding the title buttons and
        // clearing the title, then posts FragmentSmartInitEvent(0) after committing. Unlike the
        // tab click, it leaves the title bar background and the chat popup as they are.
        if (event.isRefresh()) {
            this.clearTabSelection();
            this.smartTab.setSelected(true);
            titleBackButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            this.titleText.setText("");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            hideAllFragments(transaction);
            if (smartFragment == null) {
                smartFragment = new SmartFragment();
                transaction.add(R.id.fragment_container, smartFragment);
            } else {
                transaction.show(smartFragment);
            }
            transaction.commit();
            //再进行智能主界面的初始化
            EventBus.getDefault().post(new FragmentSmartInitEvent(0));
        }

    }
}
