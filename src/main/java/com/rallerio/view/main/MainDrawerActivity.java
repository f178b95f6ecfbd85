/*
 * Side drawer screen showing the user's nickname, a pager of smart speakers with dot indicators,
 * and menu rows that open other screens. initView reads the application's profile, creates three
 * presenters and looks up every view, and it must run before initData, which attaches listeners to
 * those views. initListener requests the help and skill page URLs, and each onResume refetches the
 * profile and the device list. The results come back through onResult, onH5UrlGet and
 * onDeviceConfigGet, which update the nickname, the stored URLs and the pager with its dots.
 */
package com.rallerio.view.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.H5URLGet;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.DeviceConfig;
import com.rallerio.bean.loudspeaker.DeviceConfigGet;
import com.rallerio.network.LoudspeakerConfigPresenter;
import com.rallerio.presenter.MainPresenter;
import com.rallerio.presenter.ProfileSyncPresenter;
import com.rallerio.setting.util.CircleImageViewMe;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.view.Activity.AboutMeActivity;
import com.rallerio.view.Activity.ChatWebViewActivity;
import com.rallerio.view.Activity.EntertainmentFavorite.EntertainmentFavoriteActivity;
import com.rallerio.view.Activity.SettingActivity;
import com.rallerio.view.Activity.SmartScene.SmSceneManagerActivity;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.impl.ProfileInfoCallback;
import com.rallerio.view.Activity.loudspeaker.LSpeakerAYAHHOMEActivity;
import com.rallerio.view.Activity.smartDevices.DeviceManagerActivity;
import com.rallerio.view.adapter.LoudspeakerPagerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MainDrawerActivity extends MicroBaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener,ProfileInfoCallback, DeviceConfigListener,H5UrlListener {

    /**
     * Dot indicators, one per entry in deviceConfigs; onDeviceConfigGet rebuilds them and
     * onPageSelected indexes into them by page position.
     */
    List<ImageView> pointViews;
    ImageView pointView;

    private MainApplication app;
    private ImageView closeButton;
    private ImageView voiceIcon;
    private boolean voicePlayEnabled;
    private CircleImageViewMe avatarView;
    private TextView nicknameView;

    private LinearLayout pointList;

    private ProfileInfo profileInfo;
    private ProfileInfo cachedProfile;

    private ProfileSyncPresenter userInfoLoader;

    private RelativeLayout addSpeakerButton;
    private FrameLayout bottomFrame;
    private FrameLayout viewPagerContainer;
    private ViewPager viewPager;
    private LoudspeakerPagerAdapter pagerAdapter;
    private LoudspeakerConfigPresenter deviceConfigLoader;

    /**
     * Pager data: only speaker devices, plus a trailing "add speaker" entry when there is at least
     * one speaker; the pager adapter and onPageSelected share this list.
     */
    private List<DeviceConfig> deviceConfigs;
    private String beCalledName;

    private MainPresenter h5UrlPresenter;
    private boolean loaded=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_drawer_activity;
    }


    private RelativeLayout smartDevicesItem,smartSceneItem,favoriteItem, skillStudyItem,useHelpItem,settingItem;
    /**
     * Both URLs stay null until onH5UrlGet runs; onClick then opens the web view without a "url"
     * extra.
     */
    private String skillUrl;
    private String helpUrl;




    @Override
    public void onH5UrlGet(H5URLGet response) {
        LogUtil.d("获取到的h5连接" + new Gson().toJson(response));

        // Overwrites both URLs on every response; they are read only later, when the skill or help
        // row is tapped.
        helpUrl = response.getUrl().getHelp();
        skillUrl = response.getUrl().getSkill();
    }

    @Override
    public void onDeviceConfigGet(DeviceConfigGet response) {
        DeviceConfig[] devices = response.getDevice_config();
        // The list and the dot row are emptied first, because a response arrives after every
        // onResume and would otherwise add duplicate pages and dots.
        deviceConfigs.clear();
        pointList.removeAllViews();
        // Only entries whose type is exactly "smart_speaker" are kept; for example, a response
        // with speaker, light, speaker leaves two entries.
        for (DeviceConfig deviceItem :devices){
            if("smart_speaker".equals(deviceItem.getDevice_type())){
                deviceConfigs.add(deviceItem);
            }
        }
        if(deviceConfigs.size()!=0){
            addSpeakerButton.setVisibility(View.GONE);
            viewPagerContainer.setVisibility(View.VISIBLE);
            pointList.setVisibility(View.VISIBLE);
            smartDevicesItem.setPadding(0,(int)DensityUtil2.dpToPx(this, 0),0, 0);
            // Appends a config named "添加音箱" (add speaker) as the last page, so two speakers give
            // three pages and three dots.
            DeviceConfig item = new DeviceConfig();
            item.setDevice_name("添加音箱");
            deviceConfigs.add(item);
            // A new adapter is built for each response instead of refreshing the old one; an
            // offscreen limit of 3 keeps up to three pages on each side of the current one alive.
            pagerAdapter = new LoudspeakerPagerAdapter(this,deviceConfigs);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(3);
        }else{
            // With no speakers, the add button replaces the pager and dots, and the smart devices
            // row is pushed down 30dp to fill the gap.
            addSpeakerButton.setVisibility(View.VISIBLE);
            viewPagerContainer.setVisibility(View.GONE);
            pointList.setVisibility(View.GONE);
            smartDevicesItem.setPadding(0,(int)DensityUtil2.dpToPx(this, 30),0, 0);
        }
        pointViews = new ArrayList<>() ;
        if(pointViews!=null) {
            pointViews.clear();
        }
        // One dot per page, including the placeholder; dot 0 starts highlighted to match the
        // pager's first page. Height is 7dp, but setMargins takes raw pixels, so the side gaps are
        // 7px.
        for (int i =0; i < deviceConfigs.size(); i++) {
            pointView = new ImageView(this);
            if(i==0){
                pointView.setImageResource(R.drawable.green_point_me);
            }else {
                pointView.setImageResource(R.drawable.green_point_me_default);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)DensityUtil2.dpToPx(this, 7));
            lp.setMargins(7, 0, 7, 0);
            pointList.addView(pointView, lp);
            pointViews.add(pointView);
        }

    }

    @Override
    protected void initView() {
        app = (MainApplication) getApplication();
        app.addActivity(this);
        // profileInfo may be null; in that case initListener and onResume send no requests and
        // voicePlayEnabled keeps its default of false.
        profileInfo = app.getProfile();
        cachedProfile = ProfileStorage.loadProfile();
        if (profileInfo != null) {
            voicePlayEnabled = profileInfo.is_play_voice();
        }
        userInfoLoader =new ProfileSyncPresenter(this);
        deviceConfigLoader =new LoudspeakerConfigPresenter(this);
        h5UrlPresenter = new MainPresenter(this);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        // The voice icon is hidden, although initData still registers it for clicks.
        voiceIcon.setVisibility(View.GONE);
        smartDevicesItem = (RelativeLayout) findViewById(R.id.tv_my_smart_devices);
        smartSceneItem = (RelativeLayout) findViewById(R.id.tv_smart_scene);
        favoriteItem = (RelativeLayout) findViewById(R.id.tv_entertainment_favorite);
        skillStudyItem = (RelativeLayout) findViewById(R.id.skill_study);
        useHelpItem = (RelativeLayout)findViewById(R.id.tv_use_help);
        settingItem = (RelativeLayout)findViewById(R.id.tv_set);
        pointList = (LinearLayout)findViewById(R.id.point_list);

        avatarView = (CircleImageViewMe) findViewById(R.id.civ_pic_icon);
        nicknameView = (TextView) findViewById(R.id.tv_nickname_edit);

        bottomFrame =(FrameLayout)findViewById(R.id.fl_add_bottom);
        addSpeakerButton = (RelativeLayout)findViewById(R.id.btn_add_lspeaker);
        viewPagerContainer = (FrameLayout)findViewById(R.id.viewpager_content);
        viewPager = (ViewPager)findViewById(R.id.viewpager);

        // Created last; onDeviceConfigGet and onPageSelected use this list, so both depend on
        // initView having run.
        deviceConfigs = new ArrayList<>();
    }

    @Override
    public void onResult(ProfileInfo profile) {
        LogUtil.d("在侧栏里面获取到用户信息");
        // The nickname is replaced only when be_called is non-null; otherwise the text already
        // shown stays.
        beCalledName  = profile.getContent().getBe_called();
        if(beCalledName!=null){
            nicknameView.setText(beCalledName);
        }
    }

    @Override
    protected void initData() {
        closeButton.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        smartDevicesItem.setOnClickListener(this);
        smartSceneItem.setOnClickListener(this);
        favoriteItem.setOnClickListener(this);
        skillStudyItem.setOnClickListener(this);
        useHelpItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        addSpeakerButton.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initListener() {
        if(profileInfo!=null) {
            h5UrlPresenter.fetchH5Urls(profileInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all branches; only the matching case sets its target class, and
        // the close and default cases never start it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_close: {
                // The custom slide animation is set right after finish so it replaces the default
                // exit transition.
                finish();
                overridePendingTransition(R.anim.activity_me_in_right, R.anim.activity_me_out_left);
            }
            break;
            case R.id.civ_pic_icon:{
                intent.setClass(this, AboutMeActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_nickname_edit:{
                intent.setClass(this, AboutMeActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_my_smart_devices:{
                intent.setClass(this, DeviceManagerActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_smart_scene:{
                intent.setClass(this, SmSceneManagerActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_entertainment_favorite:{
                intent.setClass(this, EntertainmentFavoriteActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.skill_study:{
                intent.setClass(this, ChatWebViewActivity.class);
                // The title extra "技能学习" (skill study) is always sent, while the URL is added only
                // once onH5UrlGet has supplied it.
                if (skillUrl!=null) {
                    intent.putExtra("url",skillUrl);
                }
                intent.putExtra("skill_name","技能学习");
                startActivity(intent);
            }
            break;
            case R.id.tv_use_help:{
                intent.setClass(this, ChatWebViewActivity.class);
                if (helpUrl != null) {
                    intent.putExtra("url",helpUrl);
                }
                intent.putExtra("skill_name","使用帮助");
                startActivity(intent);
            }
            break;
            case R.id.tv_set:{
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.btn_add_lspeaker:{
                intent.setClass(this, LSpeakerAYAHHOMEActivity.class);
                startActivity(intent);
            }
            break;

            default:break;
        }
    }


    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Highlights the dot at position modulo the list size and resets all others; with 3 pages and
     * position 1, dot 1 turns green and dots 0 and 2 go back to default. The modulo is evaluated
     * only inside the loop, so an empty list never divides by zero.
     */
    @Override
    public void onPageSelected(int position) {
        for(int i = 0; i< deviceConfigs.size(); i++){
            if(position%deviceConfigs.size()==i){
                pointViews.get(position%deviceConfigs.size()).setImageResource(R.drawable.green_point_me);
            }else {
                pointViews.get(i).setImageResource(R.drawable.green_point_me_default);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(profileInfo!=null){
            userInfoLoader.syncProfile(profileInfo.getContent().getUser_id(),
                    profileInfo.getContent().getToken(),
                    "user_info/app");
        }
        if(profileInfo!=null){
            deviceConfigLoader.requestConfig(profileInfo,"");
        }
    }
}
