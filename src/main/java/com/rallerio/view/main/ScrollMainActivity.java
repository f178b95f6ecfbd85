/*
 * Hosts the app's main screen: a scroll view holding a message list, a banner and an input
 * fragment, under a title bar with a menu button, a voice on/off button and a share button.
 * initListener uses the buttons and popup view that initView looks up, so initView has to run
 * before it. On each resume a location task is rebuilt and started behind a permission check, and
 * queued voice texts are spoken one per playback-finished event arriving over EventBus. The share
 * button and detected system screenshots both capture and crop this window, append a share picture
 * and save it as a private PNG. Presenter callbacks renew the token, log out when renewal fails,
 * and react to unpaid orders.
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
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.event.EnabledEvent;
import com.rallerio.event.SelectionEvent;
import com.rallerio.bean.AccountCreate;
import com.rallerio.bean.CheckToken;
import com.rallerio.bean.ContentInfo;
import com.rallerio.bean.IsOccupiedMobile;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.TokenInfo;
import com.rallerio.bean.YeelightDeviceBean;
import com.rallerio.bean.YeelightStripeIpAndPortBean;
import com.rallerio.bean.pay.isPayOrder;
import com.rallerio.bean.taxi.OrderInfo;
import com.rallerio.devicecontrol.presenter.MainPresenter;
import com.rallerio.model.deviceControl.yeelight.DeviceControlManager;
import com.rallerio.model.deviceControl.blControl.DeviceCommander.BlControlScanTask;
import com.rallerio.model.callback.YeelightDeviceCallback;
import com.rallerio.presenter.ProfilePresenter;
import com.rallerio.presenter.TokenPresenter;
import com.rallerio.presenter.pay.PayOrderCheckPresenter;
import com.rallerio.greendao.DBManager;
import com.rallerio.greendao.MainChatDao;
import com.rallerio.greendao.SmartDeviceDao;
import com.rallerio.greendao.UserInfo;
import com.rallerio.greendao.UserInfoDao;
import com.rallerio.setting.recognition.VoicePlayer;
import com.rallerio.setting.recognition.VoiceRecognizer;
import com.rallerio.setting.util.ApiManager;
import com.rallerio.setting.util.DateUtil;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.LocationTask;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.ScreenShotObserver;
import com.rallerio.view.Activity.CaptureActivity;
import com.rallerio.view.Activity.ShareActivity;
import com.rallerio.view.Activity.impl.CheckTokenCallback;
import com.rallerio.view.Activity.impl.MessageCallback;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.pay.PayOrderActivity;
import com.rallerio.view.Fragment.BannerFragment;
import com.rallerio.view.Fragment.InputFragment;
import com.rallerio.view.Fragment.MsgListFragment;
import com.rallerio.view.Fragment.callback.LoginCallback;
import com.rallerio.view.main.fdView.FDListView;
import com.rallerio.view.main.fdView.FDScrollView;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.PermissionTipDialog;
import com.rallerio.view.widget.TipDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Of the callback overrides in this class, only onResult(CheckToken), onTokenReceived and
 * onPayOrderGet do any work; the other callback methods have empty bodies.
 */
public class ScrollMainActivity extends MicroBaseActivity implements CheckTokenCallback, MessageCallback,
        LoginCallback, PayOrderListener, ViewMarker {
    private MainPresenter presenter;
    private PayOrderCheckPresenter deviceBindPresenter;
    private ProfileInfo profile;
    private ProfilePresenter profileSyncManager;
    private TokenPresenter tokenPresenter;
    private ImageButton backButton, rightButton, shareButton;
    private TextView titleView;
    private View titleLine;
    /**
     * Created in initView. It speaks pending voice texts, is stopped when the voice button is
     * pressed or a banner EnabledEvent arrives, and is released in onDestroy.
     */
    public VoicePlayer settingDrawer;
    private VoiceRecognizer shareMenu;
    private RelativeLayout shareLayout;
    /**
     * These permissions are requested by requestStoragePermission() with request code 100.
     */
    private static String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private PopupWindow sharePopup;
    private View popupView;
    private MainApplication app;
    /**
     * Filled by the device-list callback in loadYeelightDevices and keyed by the trimmed device
     * id, so a later entry with the same id replaces the earlier one.
     */
    private Map<String, YeelightStripeIpAndPortBean> yeelightStripes;
    private ScreenShotObserver screenShotObserver;
    /**
     * Request code handled in onRequestPermissionsResult, where a grant opens CaptureActivity and
     * a denial builds a camera tip dialog.
     */
    private final int cameraRequestCode = 1;


    /** 定位权限提示对话框 */
    private PermissionTipDialog permissionDialog;
    /** 申请定位权限请求码 */
    private final int locationRequestCode = 2;

    public FDScrollView scrollView;
    public RelativeLayout frImageLayout;
    public RelativeLayout rootLayout;
    private MsgListFragment msgListFragment;
    private BannerFragment bannerFragment;
    private InputFragment inputFragment;
    private FragmentManager fragmentManager;
    public RelativeLayout titleLayout;

    /**
     * Set in initFragments. It sizes both the message list and the banner, is passed to the scroll
     * view, and is the first scroll target.
     */
    private int listHeight;
    private RelativeLayout bannerLayout;
    private FDListView listView;

    /** 是否播放语音信息 */
    private boolean isPlayVoice;
    /** 语音报播是否完成 */
    private boolean voicePlayed;
    /**
     * Points at the same list object as MsgListFragment.pendingTtsTexts rather than a copy, so
     * removing the head here also removes it for the fragment.
     */
    private List<String> pendingVoices;

    /**
     * The only use is the 3000 ms delayed scroll posted in initFragments.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scrollmain;
    }

    @Override
    protected void initView() {
        // The profile is read before the voice icon is chosen, because isPlayVoice decides which
        // icon is shown.
        presenter = new MainPresenter(this);
        app = (MainApplication) getApplication();
        app.addActivity(this);
        profile = app.getProfile();
        if (profile != null) {
            isPlayVoice = profile.is_play_voice();
        }
        shareMenu = new VoiceRecognizer(this, this);
        deviceBindPresenter = new PayOrderCheckPresenter(this);
        tokenPresenter = new TokenPresenter(this);
        profileSyncManager = new ProfilePresenter(this);
        titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText("爱芽");
        titleLine = findViewById(R.id.main_title_line);
        titleLine.setVisibility(View.GONE);
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        backButton.setImageResource(R.drawable.icon_nav_menu);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        shareButton = (ImageButton) findViewById(R.id.img_btn_share);
        rightButton.setImageResource(R.drawable.icon_voice);
        if (isPlayVoice) {
            rightButton.setImageResource(R.drawable.icon_voice);
        } else {
            rightButton.setImageResource(R.drawable.icon_voice_mute);
        }
        rightButton.setVisibility(View.VISIBLE);

        titleLayout = (RelativeLayout) findViewById(R.id.common_title_rl);
        rootLayout = (RelativeLayout) findViewById(R.id.main_rootview_rl);
        settingDrawer = new VoicePlayer(this);
        frImageLayout = (RelativeLayout) findViewById(R.id.fr_image);
        initFragments();
        MainApplication.getInstance().addActivity(this);
        // Registers the two @Subscribe methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        // Inflated once and reused by every showSharePopup call, which also sets the click
        // listener on the share row inside it.
        popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_alert_screen_shot, null);
        shareLayout = (RelativeLayout) popupView.findViewById(R.id.rl_share);
    }

    /**
     * The decor view's drawing cache is cropped in three passes. Worked example on a 1080x1920
     * display with a 72px status bar at density 3 (48dp = 144px, 58dp = 174px): the first crop
     * starts at y=216 and is 1920-72-144 = 1704 high. After a 180 degree turn, the second crop
     * drops the top 174px, which is the bottom of the unturned image, leaving 1530. Turning it
     * back gives screen rows 216 to 1746, and mergeBitmaps then stacks the share picture below.
     */
    private Bitmap captureActivityScreen(Activity activity) {

        // 获取当前屏幕截图
        // 1.构建Bitmap
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();


        // 2.获取屏幕宽高
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        LogUtil.i("状态栏的高度为:" + statusBarHeight);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();


        //3去除标题栏
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight + (int) DensityUtil2.dpToPx(this,48), width, height - statusBarHeight -(int) DensityUtil2.dpToPx(this,48));


        //4.旋转纠正角度
        croppedBitmap = rotateBitmap(croppedBitmap, 180);
        //5.裁掉旋转后顶部的区域
        croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, (int) DensityUtil2.dpToPx(this,58), croppedBitmap.getWidth(), croppedBitmap.getHeight()-(int) DensityUtil2.dpToPx(this,58));
        //6.旋转纠正
        croppedBitmap = rotateBitmap(croppedBitmap, 180);
        //7.加入尾部的分享图
        Bitmap tempBitmap = loadShareBitmap(this);
        //8.合并图片
        bitmap = mergeBitmaps(croppedBitmap, tempBitmap, true);

        // 9.销毁缓存信息
        view.destroyDrawingCache();

        return bitmap;

    }

    /**
     * Decodes the drawable at its resource density on each call, with no caching.
     */
    private Bitmap loadShareBitmap(Context context) {
        return BitmapFactory.decodeResource(context
                .getResources(), R.drawable.pic_share_admap);
    }

    /**
     * Rotates about the origin through a Matrix. Unless createBitmap returns something equal to
     * origin, origin is recycled, so callers must use only the returned bitmap afterwards. A null
     * input returns null.
     */
    private Bitmap rotateBitmap(Bitmap origin, float alpha) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(alpha);
        // 围绕原地进行旋转
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }

    /**
     * Stacks firstBitmap above secondBitmap in one ARGB_8888 bitmap. The target width is the
     * larger width when maxWith is true and the smaller one otherwise, and the bitmap of the other
     * width is scaled to it with its aspect ratio kept. Example with maxWith true: 1080x1530 and
     * 720x300 give width 1080, the second scaled to 1080x450 (300/720*1080), and a 1080x1980
     * result with the second drawn from y=1530. A null or recycled input returns null.
     */
    public static Bitmap mergeBitmaps(Bitmap firstBitmap, Bitmap secondBitmap, final boolean maxWith) {
        if (firstBitmap == null || firstBitmap.isRecycled() ||
                secondBitmap == null || secondBitmap.isRecycled()) {
            return null;
        }
        Bitmap bitmap = null;
        int maxOrMinWidth;
        if (maxWith) {
            maxOrMinWidth = firstBitmap.getWidth() > secondBitmap.getWidth() ? firstBitmap.getWidth() : secondBitmap.getWidth();
        } else {
            maxOrMinWidth = firstBitmap.getWidth() < secondBitmap.getWidth() ? firstBitmap.getWidth() : secondBitmap.getWidth();
        }
        // At most one bitmap has a width that differs from the target, so a single else-if covers
        // both cases.
        if (firstBitmap.getWidth() != maxOrMinWidth) {
            firstBitmap = Bitmap.createScaledBitmap(firstBitmap, maxOrMinWidth,
                    (int) (firstBitmap.getHeight() * 1f / firstBitmap.getWidth() * maxOrMinWidth), false);
        } else if (secondBitmap.getWidth() != maxOrMinWidth) {
            secondBitmap = Bitmap.createScaledBitmap(secondBitmap, maxOrMinWidth,
                    (int) (secondBitmap.getHeight() * 1f / secondBitmap.getWidth() * maxOrMinWidth), false);
        }
        int height = firstBitmap.getHeight() + secondBitmap.getHeight();
        bitmap = Bitmap.createBitmap(maxOrMinWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect targetRectOne = new Rect(0, 0, firstBitmap.getWidth(), firstBitmap.getHeight());
        Rect targetRectTwo = new Rect(0, 0, secondBitmap.getWidth(), secondBitmap.getHeight());
        Rect targetRectThree = new Rect(0, firstBitmap.getHeight(), maxOrMinWidth, height);
        canvas.drawBitmap(firstBitmap, targetRectOne, targetRectOne, null);
        // The source rect is the whole second bitmap and the destination starts at the first
        // bitmap's height and spans the full width.
        canvas.drawBitmap(secondBitmap, targetRectTwo, targetRectThree, null);
        return bitmap;
    }

    /**
     * The window is built on the first call and reused afterwards, but both listeners are set
     * again on each call so that the share row passes on the newest timeMillis. It is not
     * focusable, does not close on outside touches, and is anchored to the top of rootLayout.
     */
    private void showSharePopup(final long timeMillis) {


        if (sharePopup == null) {
            sharePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
        }
        sharePopup.setFocusable(false);
        sharePopup.setOutsideTouchable(false);


        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    sharePopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
                Intent intent = new Intent(ScrollMainActivity.this, ShareActivity.class);
                intent.putExtra("timeMillis", timeMillis);
                startActivity(intent);
            }
        });


        // The screenshot listener dismisses this popup 5000 ms after showing it.
        sharePopup.showAtLocation(rootLayout, Gravity.TOP, 0, 0);
    }

    /**
     * Writes into the app's private files directory under fileName with MODE_PRIVATE. PNG is
     * lossless, so the quality value 90 has no effect. An IOException is only logged, and the
     * stream is closed only on the success path.
     */
    private static void saveBitmap(Activity activity, Bitmap bitmap, String fileName) {
        try {
            FileOutputStream out = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            LogUtil.i("保存截图时候的异常：" + e);
        }
    }

    private void initFragments() {
        // When a saved state exists, the fragment fields keep their earlier values and none of the
        // resizing below finds anything new; only the lookups in the null-state branch set them.
        Bundle savedInstanceState = getSavedState();
        // This is the height given to both the message list and the banner. With 1920 from
        // getScreenHeight(), density 3 (118dp = 354px) and a 72px status bar, it is 1494px.
        listHeight = (int) (MainApplication.getInstance().getScreenHeight() - DensityUtil2.dpToPx(ScrollMainActivity.this, 118)
                - getStatusBarHeight());
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager();
            msgListFragment = (MsgListFragment) fragmentManager.findFragmentById(R.id.msg_list_fragment);
            bannerFragment = (BannerFragment) fragmentManager.findFragmentById(R.id.banner_fragment);
            inputFragment = (InputFragment) fragmentManager.findFragmentById(R.id.input_fragment);
        }

        if (msgListFragment != null && msgListFragment.getView() != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgListFragment.getView().getLayoutParams();
            params.height = listHeight;
            msgListFragment.getView().setLayoutParams(params);
        }

        if (bannerFragment != null && bannerFragment.getView() != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerFragment.getView()
                    .getLayoutParams();
            params.height = listHeight;
            bannerFragment.getView().setLayoutParams(params);
        }

        if (inputFragment != null && inputFragment.getView() != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputFragment.getView().getLayoutParams();
            // The input fragment gets a fixed 70dp height here; setInputHeight can change it later
            // in pixels.
            params.height = (int) DensityUtil2.dpToPx(ScrollMainActivity.this, 70);
            inputFragment.getView().setLayoutParams(params);
        }

        scrollView = (FDScrollView) findViewById(R.id.fd_main_scrollview);
        // The scroll view receives the same height as the list, together with the list view found
        // below. listView stays null when the message list fragment or its view is missing.
        scrollView.setmListViewHight(listHeight);

        if (msgListFragment != null && msgListFragment.getView() != null) {
            listView = (FDListView) msgListFragment.getView().findViewById(R.id.msg_listview);
        }

        if (bannerFragment != null && bannerFragment.getView() != null) {
            bannerLayout = (RelativeLayout) bannerFragment.getView().findViewById(R.id.banner_rootview_rl);
        }

        scrollView.setFdListView(listView);
        // Posted so the scroll happens after the scroll view is attached and laid out; it moves
        // down by listHeight, past the first block.
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                scrollView.smoothScrollTo(0, listHeight);
            }
        });

        // After 3000 ms the view goes back to the top unless the stored "count" is 1. In that case
        // the branch below shows frImageLayout instead and the view stays where it is.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (PreferenceUtil.getInstance().getInt("count", 0) != 1) {
                    scrollView.fullScroll(View.FOCUS_UP);
                }

            }
        }, 3000);

        if (PreferenceUtil.getInstance().getInt("count", 0) == 1) {
            frImageLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only the write permission is checked, but both storage permissions are requested together
     * under code 100. Any exception from the check or the request is printed and ignored.
     */
    private void requestStoragePermission() {
        // Check for permission to write to external storage and request it if
        // we
        // don't have it.
        try {
            if (ActivityCompat.checkSelfPermission(ScrollMainActivity.this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ScrollMainActivity.this, PERMISSIONS, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a "concern" task whose body holds the app's current x/y location and the profile's
     * user id, home address and company address. onResume calls this on every resume, so each
     * resume stops the previous task and stores a new one. The profile is loaded with no null
     * check, so a missing profile throws here.
     */
    private void startLocationTask() {
        LogUtil.i("主界面里面执行定位的方法");
        ProfileInfo userSettings = ProfileStorage.loadProfile();
        HashMap<String, Object> settings = new HashMap<String, Object>();
        settings.put("task_type", "concern");
        HashMap<String, Object> scenario = new HashMap<String, Object>();
        scenario.put("x", MainApplication.getInstance().getLocationX());
        scenario.put("y", MainApplication.getInstance().getLocationY());
        scenario.put("user_id", userSettings.getContent().getUser_id());
        scenario.put("home_address", userSettings.getContent().getHome_address());
        scenario.put("company_address", userSettings.getContent().getCompany_address());

        settings.put("task_body", scenario);

        // The LocationTask must be stored before checkLocationPermission runs, because that method
        // and the permission callback call start() on getLocationTask().
        if (MainApplication.getInstance().getLocationTask() != null) {
            MainApplication.getInstance().getLocationTask().stop();
        }
        MainApplication.getInstance().setLocationTask(new LocationTask(getApplicationContext(), userSettings, settings));

        checkLocationPermission();
    }

    private void loadYeelightDevices() {
        // If READ_PHONE_STATE is not yet granted, code 8 is requested here. When it is granted
        // later, onRequestPermissionsResult clears the device list and runs the scan again.
        requestPhoneStatePermission();
        MainApplication.getInstance().clearDeviceList();
        BlControlScanTask blStartTask = new BlControlScanTask(MainApplication
                .getInstance());
        blStartTask.execute(new String[0]);
        // The map is replaced on each call, so devices reported for earlier calls are dropped.
        yeelightStripes = new HashMap<>();
        DeviceControlManager.create(MainApplication.getInstance(), new
                YeelightDeviceCallback() {
            @Override
            public void onDeviceList(List<YeelightDeviceBean> deviceList) {
                LogUtil.i("yellight控制中心传递过来的数据集合长度为:" + deviceList.size());
                for (int i = 0; i < deviceList.size(); i++) {
                    YeelightDeviceBean bean = deviceList.get(i);
                    String location = bean.getLocation();
                    String hue = bean.getHue();
                    String ct = bean.getCt();
                    int bright = bean.getBright();
                    String ip = location.split(":")[1].replace("//", "").trim();
                    String port = location.split(":")[2].trim();
                    YeelightStripeIpAndPortBean entity = new YeelightStripeIpAndPortBean();
                    entity.setIp(ip);
                    entity.setPort(port);
                    entity.setHue(hue);
                    entity.setBright(bright);
                    entity.setCt(ct);
                    entity.setId(bean.getId());
                    yeelightStripes.put(bean.getId().trim(), entity);
                }

            }

            @Override
            public void onDevice(YeelightDeviceBean bean) {
            }
        }).start();
    }

    private void saveProfile() {
        if (profile != null) {
            profileSyncManager.saveProfile(profile);
        }
    }

    /**
     * Every registered listener sees each touch before normal dispatch. Their return values are
     * ignored, so a listener cannot consume an event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (TouchListener listener : touchListeners) {
            listener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public interface TouchListener {

        boolean onTouch(MotionEvent event);
    }

    /**
     * Listeners are only ever added. A listener added twice is called twice for each event.
     */
    private ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>(10);

    public void addTouchListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    @Override
    public void onVolumeLevel(int level) {
    }

    public interface KeyboardListener {

        void onKeyboardChanged(boolean isShown, int keyboardHeight);
    }

    /**
     * Compares the visible window frame with the decor height on each global layout, and counts
     * the keyboard as shown when less than 80% is visible. Example with a 1920px decor: visible
     * 1200 gives 0.625, so shown with height 720; with the keyboard hidden and a 72px status bar,
     * visible 1848 gives 0.9625, so hidden, and the reported height is 72. The listener is called
     * only when the state changes. The flag lives in isKeyboardShown, a single field that every
     * registration shares.
     */
    public void addKeyboardListener(final Activity activity, final KeyboardListener listener) {
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decor.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.bottom - r.top;
                int decorHeight = decor.getHeight();
                int keyboardHeight = decorHeight - visibleHeight;
                boolean isShown = visibleHeight / (double) decorHeight < 0.80;
                if (isShown != isKeyboardShown) {
                    listener.onKeyboardChanged(isShown, keyboardHeight);
                }
                isKeyboardShown = isShown;
            }
        });
    }

    /**
     * Hands the one path to the media scanner with a JPEG MIME type and no completion callback.
     */
    public void scanImageFile(String path) {
        String[] paths = new String[1];
        paths[0] = path;
        String[] mimeTypes = {"image/jpeg"};
        MediaScannerConnection.scanFile(getApplicationContext(), paths, mimeTypes, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the user to the home screen instead of finishing, so this activity and its task stay
     * alive.
     */
    @Override
    public void onBackPressed() {
        // 实现Home键效果
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    protected void initListener() {
        // Opens the drawer activity with a left-in, right-out transition.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScrollMainActivity.this, MainDrawerActivity.class);
                ScrollMainActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.activity_me_in_left, R.anim.activity_me_out_right);
            }
        });

        // Flips the local flag and icon right away. The stored profile then gets the negation of
        // the in-memory profile's flag and replaces the in-memory profile, so both end up with the
        // new value. When nothing is stored, only the icon and local flag change. Any speech in
        // progress is stopped in both cases.
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPlayVoice = !isPlayVoice;
                if (isPlayVoice) {
                    rightButton.setImageResource(R.drawable.icon_voice);
                } else {
                    rightButton.setImageResource(R.drawable.icon_voice_mute);
                }

                ProfileInfo profile = ProfileStorage.loadProfile();
                if (profile != null) {
                    boolean isPlay = app.getProfile().is_play_voice();
                    profile.setIs_play_voice(!isPlay);
                    MainApplication.getInstance().setProfile(profile);
                    ProfileStorage.saveProfile(profile);

                }

                settingDrawer.stop();
            }
        });

        // Captures, saves and scans the picture under "<millis>share.png", then passes the same
        // millis to ShareActivity in the "timeMillis" extra so that it can rebuild the file name.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                LogUtil.i("截屏界面截屏时间" + timeMillis);
                Bitmap bitmap = captureActivityScreen(ScrollMainActivity.this);
                saveBitmap(ScrollMainActivity.this, bitmap, timeMillis + "share.png");

                scanImageFile(timeMillis + "share.png");

                Intent intent = new Intent(ScrollMainActivity.this, ShareActivity.class);
                intent.putExtra("timeMillis", timeMillis);
                startActivity(intent);


            }
        });


        // The observer's path argument is not used: the handler captures this window itself and
        // saves it under its own millis name. The observer is stopped in onDestroy.
        screenShotObserver = ScreenShotObserver.create(this);
        screenShotObserver.setListener(new ScreenShotObserver.ScreenShotListener() {
            @Override
            public void onScreenshot(String path) {

                long timeMillis = System.currentTimeMillis();
                LogUtil.i("监听到了系统截图事件");
                Bitmap bitmap = captureActivityScreen(ScrollMainActivity.this);
                saveBitmap(ScrollMainActivity.this, bitmap, timeMillis + "share.png");

                scanImageFile(timeMillis + "share.png");

                // Unlike the share button, this path shows the popup first, and ShareActivity
                // opens only if the user taps the share row within the 5000 ms before the popup is
                // dismissed.
                showSharePopup(timeMillis);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sharePopup != null) {
                            sharePopup.dismiss();
                        }
                    }
                }, 5000);
            }
        });
        screenShotObserver.start();
    }

    @Override
    protected void initData() {
        // Device discovery and permission requests run first. The unpaid-order check (delay 0)
        // needs a profile. After that the profile is saved and any pending crash report is
        // uploaded.
        loadYeelightDevices();
        requestStoragePermission();
        /** 支付逻辑 */
        if (profile != null) {
            int seconds = 0;
            deviceBindPresenter.requestOrderCheck(profile, seconds);
        }
        saveProfile();
        ApiManager.getInstance().uploadPendingCrash();
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onPartialResult(CharSequence message) {

    }

    /**
     * Only a "success" status does anything. For a valid token, the value DateUtil.getDaysBetween
     * returns for expiry and now is parsed as a double, and a result of 10 or less (for example
     * "3") fetches a fresh token, while "15" does not. An invalid token always fetches one. The
     * stored password and the in-memory user id are used, and the fetch is skipped when profile is
     * null.
     */
    @Override
    public void onResult(CheckToken checkToken) {
        if ("success".equals(checkToken.getStatus())) {
            boolean is_valid = checkToken.is_valid();//是否有效
            long expires = checkToken.getExpires();//过期时间
            if (is_valid) {
                String value = DateUtil.getDaysBetween(new Date(expires), new Date(System.currentTimeMillis()));
                double rss = Double.parseDouble(value);
                if (rss <= 10) {
                    String loadPassword = ProfileStorage.loadProfile().getPassword();
                    if (profile != null)
                        tokenPresenter.fetchToken(profile.getContent().getUser_id(), loadPassword);
                }
            } else {
                String loadPassword = ProfileStorage.loadProfile().getPassword();
                if (profile != null)
                    tokenPresenter.fetchToken(profile.getContent().getUser_id(), loadPassword);
            }
        }
    }

    /**
     * On success the new token and expiry are written into the application's in-memory profile
     * only; ProfileStorage is not called here. Any other status logs the user out.
     */
    @Override
    public void onTokenReceived(String cellPhone, TokenInfo tokenInfo) {
        if ("success".equals(tokenInfo.getStatus())) {
            long expires = tokenInfo.getExpires();
            String token = tokenInfo.getToken();
            ContentInfo content = app.getProfile().getContent();
            content.setToken(token);
            app.getProfile().setExpires(expires);
            app.getProfile().setContent(content);
        } else {
            logout();
        }
    }

    /**
     * The order matters because the process is killed at the end. Chat and smart-device caches are
     * cleared first, and a failure there is printed and skipped. Then the user row is marked as
     * not logged in, the stored profile is reset, preferences are cleared, activities are finished
     * and chat messages dropped, analytics is told of the sign-off, and home is opened before the
     * kill.
     */
    private void logout() {
        try {
            DBManager dbManager = DBManager.getInstance(getApplicationContext());
            MainChatDao chatDao = dbManager.getMainChatDao();
            SmartDeviceDao smartDeviceDao = dbManager.getSmartDeviceDao();
            List<?> mainCaches = chatDao.queryBuilder().list();
            List<?> smartCaches = smartDeviceDao.queryBuilder().list();
            if (mainCaches.size() > 0) {
                chatDao.deleteAll();
                LogUtil.d("退出账号的时候删除聊天的数据缓存" + mainCaches.size());
            }

            if (smartCaches.size() > 0) {
                smartDeviceDao.deleteAll();
                LogUtil.d("退出账号的时候删除智能硬件的数据缓存" + smartCaches.size());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        ProfileInfo profile = app.getProfile();
        DBManager dbManager = DBManager.getInstance(getApplicationContext());
        UserInfoDao userInfoDao = dbManager.getUserInfoDao();
        QueryBuilder<UserInfo> builder = userInfoDao.queryBuilder();
        List<UserInfo> queryList = builder.where(UserInfoDao.Properties.UserId.eq(profile.getContent()
                .getUser_id())).list();
        // The row is updated only when one exists for the current user id. unique() is used, so it
        // expects a single matching row.
        if (queryList.size() != 0) {
            UserInfo info = builder.where(UserInfoDao.Properties.UserId.eq(profile.getContent().getUser_id())).unique();//用户信息
            info.setIsLogin(0);
            dbManager.getUserInfoDao().update(info);
        }

        /** 退出账户后将用户信息清除 */
        ProfileStorage.saveProfile(new ProfileInfo());

        PreferenceUtil.getInstance().clear();

        app.finishActivities();
        app.getChatMessages().clear();
        app.setLoggedIn(true);
        MobclickAgent.onProfileSignOff();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        Process.killProcess(Process.myPid());


    }

    @Override
    public void onUserIdFetched(AccountCreate accountReceived) {

    }

    @Override
    public void onProfileLoaded(ProfileInfo profile) {

    }

    @Override
    public void onRecognized(String msg) {

    }

    @Override
    public void onResult(ProfileInfo result) {

    }

    @Override
    public void onResult(IsOccupiedMobile isOccupiedMobile) {

    }

    @Override
    public void onRecognitionError(String msg) {

    }

    @Override
    public void onPayOrderGet(final isPayOrder isPayOrder) {
        LogUtil.i("是否有未支付订单的结果" + new Gson().toJson(isPayOrder));
        // Only a "success" result with at least one order builds the reminder. Confirming opens
        // PayOrderActivity with the first order's id, and cancelling does nothing.
        if ("success".equals(isPayOrder.getStatus())) {
            final OrderInfo[] orders = isPayOrder.getOrders();
            if (orders.length != 0) {
                /** 弹出支付提醒对话框 */
                TipDialog payTipDialog = new TipDialog(this, new DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(new Intent(
                                ScrollMainActivity.this, PayOrderActivity.class));
                        intent.putExtra("orderId", orders[0].getOrder_id());
                        ScrollMainActivity.this.startActivity(intent);

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                payTipDialog.setMessage(
                        "您有未支付的订单业务，是否立即去支付？");
                payTipDialog.setSureTextOrDefault("前往支付");
                payTipDialog.setCancelTextOrDefault("不支付");
            }
        }
    }


    /**
     * Runs on the main thread. An enabled event scrolls back to the top and stops speech, and a
     * disabled one is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerDownEvent(EnabledEvent event) {
        if (event.isEnabled()) {
            if (scrollView != null) {
                scrollView.fullScroll(View.FOCUS_UP);
            }
            settingDrawer.stop();
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the shared location task and clears it, so that the next startLocationTask does
        // not call stop on a task from a destroyed activity.
        if (MainApplication.getInstance().getLocationTask() != null) {
            MainApplication.getInstance().getLocationTask().stop();
            MainApplication.getInstance().setLocationTask(null);
        }
        MainApplication.getInstance().removeActivity(this);
        settingDrawer.release();
        screenShotObserver.stop();
        EventBus.getDefault().unregister(this);
        LogUtil.i("主界面销毁时同步销毁fragment对象");
        if (msgListFragment != null) {
            msgListFragment.onDestroy();
        }

        if (bannerFragment != null) {
            bannerFragment.onDestroy();
        }

        if (inputFragment != null) {
            inputFragment.onDestroy();
        }
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // Ends the analytics page that onResume started under the same name.
        MobclickAgent.onPageEnd("主页");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 8 matches requestPhoneStatePermission, and locationRequestCode matches
        // checkLocationPermission. Code 100 from requestStoragePermission() has no case and falls to default.
        switch (requestCode) {
            case cameraRequestCode:
                // A denial builds a camera tip dialog with a settings hint, and a grant opens
                // CaptureActivity.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    final PermissionTipDialog dialog = new PermissionTipDialog(this, null);
                    dialog.setMessage("使用该功能需要相机权限，请前往\"设置\"手动允许");
                } else {
                    Intent carActIntent = new Intent(ScrollMainActivity.this, CaptureActivity.class);
                    this.startActivity(carActIntent);
                }
                break;

            case locationRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This relies on startLocationTask having stored the LocationTask first.
                    MainApplication.getInstance().getLocationTask().start();
                } else {
                    if (permissionDialog == null) {
                        permissionDialog = new PermissionTipDialog(this, null);
                    }
                    permissionDialog.setMessage("爱芽需要定位权限，请前往\"设置\"手动允许");
                }
                break;
            // On a grant the BL module is initialised and a fresh device scan starts. Any
            // exception from that is ignored.
            case 8:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    final PermissionTipDialog dialog = new PermissionTipDialog(this, null);
                    dialog.setMessage("使用该功能需要电话权限，请前往\"设置\"手动允许");
                } else {
                    try {
                        MainApplication.getInstance().initBLLet();
                        MainApplication.getInstance().clearDeviceList();
                        BlControlScanTask blStartTask = new BlControlScanTask
                                (MainApplication.getInstance());
                        blStartTask.execute(new String[0]);
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;

        }

    }

    private void checkLocationPermission() {
        LogUtil.d("调用定位查询的校验方法");
        // The task starts at once only when both coarse and fine location are granted. Otherwise a
        // tip dialog is prepared and both are requested, and the result arrives in
        // onRequestPermissionsResult under locationRequestCode.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest
                .permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LogUtil.d("有定位权限");
            MainApplication.getInstance().getLocationTask().start();

        } else {
            if (permissionDialog == null) {
                permissionDialog = new PermissionTipDialog(this, null);
            }
            permissionDialog.setMessage("爱芽需要定位权限，请前往\"设置\"手动允许");
            LogUtil.d("没有定位权限");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
        }
    }

    /**
     * Requests only when the state is PERMISSION_DENIED. The result arrives under code 8.
     */
    private void requestPhoneStatePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager
                .PERMISSION_DENIED) {
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .READ_PHONE_STATE}, 8);
        }


    }

    @Override
    protected void onResume() {
        // The analytics page start pairs with onPageEnd in onPause. The location task is rebuilt
        // here on every resume.
        MobclickAgent.onPageStart("主页");
        MobclickAgent.onResume(this);
        startLocationTask();
        if (msgListFragment != null) {
            //获取待报播的数据
            pendingVoices = MsgListFragment.pendingTtsTexts;
        }
        // Speaks only the head of the queue, with underscores removed, and removes it; the rest
        // play one at a time from onVoiceFinish. Example: ["a_b", "c"] speaks "ab" and leaves
        // ["c"].
        if (pendingVoices != null && pendingVoices.size() > 0 && settingDrawer != null) {
            String text = pendingVoices.get(0).replaceAll("_", "");
            settingDrawer.speak(text);
            pendingVoices.remove(0);
        }
        super.onResume();

    }


    /**
     * Runs on the main thread. A selected event means the last playback finished, so the next
     * queued text is spoken with underscores removed and dropped from the queue. Anything else is
     * only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceFinish(SelectionEvent event) {
        /** 语音报播已进入完成状态 */
        voicePlayed = event.isSelected();
        if (voicePlayed) {
            if (pendingVoices.size() > 0) {
                /** 需要播报 */
                String text = pendingVoices.get(0).replaceAll("_", "");
                settingDrawer.speak(text);
                pendingVoices.remove(0);
            }
        } else {
            LogUtil.i("播报失败");
        }
    }

    /** 是否键盘显示 */
    boolean isKeyboardShown = false;

    /**
     * Sets the input fragment's height in pixels, replacing the 70dp value from initFragments.
     * Nothing happens when the fragment or its view is missing.
     */
    public void setInputHeight(int height) {
        if (inputFragment != null && inputFragment.getView() != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputFragment.getView().getLayoutParams();
            params.height = height;
            inputFragment.getView().setLayoutParams(params);
        }
    }
}
