/*
 * Settings screen whose rows open other screens, show the service and privacy agreements, and sign
 * the user out. initView looks up the views, registers this screen with the application and
 * creates the presenter; initData makes this activity the click listener of the rows; initListener
 * fills in the version text and asks the presenter for the agreement addresses. Those addresses
 * come back through onResult into two fields that onClick reads later, so the agreement rows do
 * nothing until a successful response has arrived. The sign-out row builds a confirm dialog whose
 * handler clears stored state and cache files, then hands over to the login screen. Analytics page
 * tracking is started and ended in onResume and onPause.
 */
package com.rallerio.view.Activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.PresentationGet;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.presenter.PresentationPresenter;
import com.rallerio.service.MusicPlayerService;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.impl.PresentationCallback;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TipDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 设置页面
 */
public class SettingActivity extends MicroBaseActivity implements View.OnClickListener,
PresentationCallback
{
    private ImageButton titleBackButton;
    private TextView titleText;
    private RelativeLayout lspeakerDescLayout;
    private RelativeLayout treatyOneLayout;
    private RelativeLayout treatyTwoLayout;
    private RelativeLayout setTimerLayout;
    private RelativeLayout paramsDescLayout;
    private RelativeLayout lspeakerInfoLayout;
    private RelativeLayout configWifiLayout;
    private TextView unbindLspeakerText;
    private TextView versionText;
    /**
     * Created in initView with this activity as its callback, so the result of loadPresentation
     * comes back through onResult.
     */
    private PresentationPresenter presenter;
    /**
     * Service agreement address taken from a successful onResult; it stays null until then, and
     * the tv_treaty1 row ignores taps while it is null or empty.
     */
    private String serviceUrl;
    /**
     * Privacy terms address filled the same way; the tv_treaty2 row reads it.
     */
    private String secretUrl;
    private MainApplication application;
    /**
     * Builds the sign-out confirmation; all the work happens in onConfirm, so nothing is cleared
     * unless the user confirms.
     */
    private void showLogoutDialog() {
        TipDialog dialog = new TipDialog(this, new DialogActionListener() {
            // Cancel leaves the profile, preferences and cache files as they are.
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // Sends the music service a type 5 command with isNotice set; this comes first,
                // while the session state is still in place.
                startMusicService(5, "内容", "", "", 0, true, true);
                // Cancels the notification posted with id 1 through the application's notification
                // manager.
                application.getNotificationManager().cancel(1);
                // Overwrites the stored profile with a fresh ProfileInfo and then wipes every
                // preference, so the next ProfileStorage.loadProfile, which SplashActivity
                // performs at launch, reads the fresh profile.
                ProfileStorage.saveProfile(new ProfileInfo());
                PreferenceUtil.getInstance().clear();
                //聊天缓存清除
                File file = new File(Environment.getExternalStorageDirectory(), "chatCache1.txt");
                // Each cache file is deleted only when it exists as a regular file; the delete
                // result goes to the debug log, and a failed delete is not retried.
                if (file.isFile() && file.exists()) {
                    LogUtil.debug("聊天缓存清除成功" + file.delete());
                }
                //智能硬件缓存清除
                File deviceCacheFile = new File(Environment.getExternalStorageDirectory(), "smartDeviceCache.txt");
                if (deviceCacheFile.isFile() && deviceCacheFile.exists()) {
                    LogUtil.debug("硬件缓存清除成功" + deviceCacheFile.delete());
                }
                // The favourite music, program, radio, children's song and story lists each have
                // their own cache file, cleared the same way.
                File musicCacheFile = new File(Environment.getExternalStorageDirectory(), "musicChatCache.txt");
                if (musicCacheFile.isFile() && musicCacheFile.exists()) {
                    LogUtil.debug("娱乐收藏音乐缓存清除成功" + musicCacheFile.delete());
                }
                File programCacheFile = new File(Environment.getExternalStorageDirectory(), "programChatCache.txt");
                if (programCacheFile.isFile() && programCacheFile.exists()) {
                    LogUtil.debug("娱乐收藏节目缓存清除成功" + programCacheFile.delete());
                }
                File radioCacheFile = new File(Environment.getExternalStorageDirectory(), "radioChatCache.txt");
                if (radioCacheFile.isFile() && radioCacheFile.exists()) {
                    LogUtil.debug("娱乐收藏电台缓存清除成功" + radioCacheFile.delete());
                }
                File childrenSongCacheFile = new File(Environment.getExternalStorageDirectory(), "childrenSongChatCache.txt");
                if (childrenSongCacheFile.isFile() && childrenSongCacheFile.exists()) {
                    LogUtil.debug("娱乐收藏儿歌缓存清除成功" + childrenSongCacheFile.delete());
                }
                File storyCacheFile = new File(Environment.getExternalStorageDirectory(), "oldPracticeChatCache.txt");
                if (storyCacheFile.isFile() && storyCacheFile.exists()) {
                    LogUtil.debug("娱乐收藏故事缓存清除成功" + storyCacheFile.delete());
                }
                //智能场景唤醒词列表缓存清除
                File sceneWordsCacheFile = new File(Environment.getExternalStorageDirectory(), "sceneWordsCache.txt");
                if (sceneWordsCacheFile.isFile() && sceneWordsCacheFile.exists()) {
                    LogUtil.debug("智能场景唤醒词列表缓存清除成功" + sceneWordsCacheFile.delete());
                }
                //智能场景主页列表缓存清除
                File sceneListCacheFile = new File(Environment.getExternalStorageDirectory(), "sceneMainListCache.txt");
                if (sceneListCacheFile.isFile() && sceneListCacheFile.exists()) {
                    LogUtil.debug("智能场景主页列表缓存清除成功" + sceneListCacheFile.delete());
                }
                // The mobile number comes from the application's in-memory profile and is passed
                // to the login screen as the "phone" extra.
                Intent intent = new Intent(SettingActivity.this, RegAndLoginActivity.class);
                intent.putExtra("phone", application.getProfile().getContent().getMobile());
                startActivity(intent);
                // This screen finishes first, then finishActivities runs on the application, which
                // holds the activities registered through addActivity, this one included from
                // initView.
                finish();
                application.finishActivities();
                // In-memory chat messages are dropped, the application's ready flag is set, and
                // the analytics user sign-in is ended.
                application.getChatMessages().clear();
                application.setReady(true);
                MobclickAgent.onProfileSignOff();
            }
        });
        // Message and button labels are set on the dialog after it has been built with its
        // listener.
        dialog.setMessage("真的要离开爱芽吗？");
        dialog.setCancelText("取消");
        dialog.setSureText("确定");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
    /**
     * Packs the arguments into extras for MusicPlayerService; mediaPlayerIsPlay is always true
     * here, whatever the caller passes, and startService starts the service or hands the intent to
     * the running one.
     */
    public void startMusicService(int type, String assortment, String circleSecond, String songUrl, int position, boolean updata, boolean isNotice){
        Intent intent =new Intent(this, MusicPlayerService.class);
        intent.putExtra("type", type);
        intent.putExtra("assortment", assortment);
        intent.putExtra("circleSecond", circleSecond);
        intent.putExtra("songUrl", songUrl );
        intent.putExtra("position", position);
        intent.putExtra("mediaPlayerIsPlay", true);
        intent.putExtra("updata", updata);
        intent.putExtra("isNotice", isNotice);
        startService(intent);

    }
    @Override
    public void onResult(PresentationGet presentation) {
        // The whole response is written to the log as JSON before its status is checked.
        LogUtil.info("获取到的隐私条款和服务协议地址" + new Gson().toJson(presentation));
        // Only a "success" status replaces the addresses; any other or null status keeps the
        // earlier values, which are null on the first response.
        if ("success".equals(presentation.getStatus())) {
            secretUrl=presentation.getUrls().getSecret();
            serviceUrl=presentation.getUrls().getService();
        }
    }

    @Override
    protected void initView() {
        // Registering with the application lets finishActivities close this screen during
        // sign-out.
        application = (MainApplication) getApplication();
        application.addActivity(this);
        titleBackButton = (ImageButton) findViewById(R.id.title_back_btn);
        titleText = (TextView) findViewById(R.id.title_tv);
        titleText.setText("设置");
        lspeakerDescLayout = (RelativeLayout) findViewById(R.id.lspeaker_desc_rl);
        setTimerLayout = (RelativeLayout) findViewById(R.id.set_timer_rl);
        paramsDescLayout = (RelativeLayout) findViewById(R.id.params_desc_rl);
        lspeakerInfoLayout = (RelativeLayout) findViewById(R.id.lspeaker_info_rl);
        configWifiLayout = (RelativeLayout) findViewById(R.id.config_wifi_rl);
        treatyOneLayout = (RelativeLayout) findViewById(R.id.tv_treaty1);
        treatyTwoLayout = (RelativeLayout) findViewById(R.id.tv_treaty2);
        unbindLspeakerText = (TextView) findViewById(R.id.unbind_lspeaker_tv);
        versionText = (TextView) findViewById(R.id.version);
        presenter = new PresentationPresenter(this);
    }

    @Override
    protected void initData() {
        titleBackButton.setOnClickListener(this);
        lspeakerDescLayout.setOnClickListener(this);
        setTimerLayout.setOnClickListener(this);
        paramsDescLayout.setOnClickListener(this);
        lspeakerInfoLayout.setOnClickListener(this);
        configWifiLayout.setOnClickListener(this);
        treatyOneLayout.setOnClickListener(this);
        treatyTwoLayout.setOnClickListener(this);
        unbindLspeakerText.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // The version label is set first, then the agreement addresses are requested; taps on the
        // agreement rows stay ignored until onResult stores them.
        versionText.setText("V " + "3.1.3");
        presenter.loadPresentation();
    }

    @Override
    public void onClick(View v) {
        // Each row is matched by view id; an id with no case falls through to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.lspeaker_desc_rl:
                startActivity(new Intent(SettingActivity.this,AboutFitmeActivity.class));
                break;
            case R.id.set_timer_rl:
                // set_timer_rl opens ResetPasswordActivity.
                startActivity(new Intent(SettingActivity.this,ResetPasswordActivity.class));
                break;
            case R.id.lspeaker_info_rl:
                ToastUtils.show(getApplicationContext(), "清除缓存成功");
                break;
            case R.id.config_wifi_rl:
                // config_wifi_rl opens SuggestActivity, the feedback form.
                startActivity(new Intent(SettingActivity.this,SuggestActivity.class));
                break;
            case R.id.unbind_lspeaker_tv:
                // Tapping the unbind text starts the sign-out flow built in showLogoutDialog.
                showLogoutDialog();
                break;
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.tv_treaty2:
                // Privacy row: opens the web view with secretUrl and the title passed as
                // skill_name, and does nothing while the address is missing or empty.
                Intent intent3 = new Intent(this, ChatWebViewActivity.class);
                if (secretUrl!=null&&!"".equals(secretUrl)){
                    intent3.putExtra("url", secretUrl);
                    intent3.putExtra("skill_name", "隐私条款");
                    startActivity(intent3);
                }
                break;
            case R.id.tv_treaty1:
                // Service agreement row: the same as the privacy row, but with serviceUrl.
                Intent intent2 = new Intent(this, ChatWebViewActivity.class);
                if (serviceUrl!=null&&!"".equals(serviceUrl)){
                    intent2.putExtra("url", serviceUrl);
                    intent2.putExtra("skill_name", "服务协议");
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPageEnd uses the same page name as onPageStart in onResume, so analytics can pair the
        // two calls and time the visit.
        MobclickAgent.onPageEnd("设置页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置页");
        MobclickAgent.onResume(this);
    }
}
