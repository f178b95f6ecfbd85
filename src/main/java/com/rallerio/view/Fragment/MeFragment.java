/*
 * Builds the "me" tab: a profile header, a device pager and a column of menu entries that each
 * open another screen. onCreate takes the cached profile from MainApplication and creates three
 * presenters that report back into this fragment through ProfileInfoCallback, DeviceConfigListener
 * and H5UrlListener. onCreateView inflates the layout, wires the clicks and asks for the H5 links
 * once. Each onResume asks again for the profile and the device configuration, so the header is
 * refreshed every time the tab comes back. Results land in fields (nickname, avatar URL, help URL)
 * that the header and onClick read later.
 */
package com.rallerio.view.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.H5URLGet;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.DeviceConfig;
import com.rallerio.bean.loudspeaker.DeviceConfigGet;
import com.rallerio.presenter.MainPresenter;
import com.rallerio.network.LoudspeakerConfigPresenter;
import com.rallerio.presenter.ProfileSyncPresenter;
import com.rallerio.setting.util.CircleImageViewMe;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.ChatWebViewActivity;
import com.rallerio.view.Activity.CustomAnswer.CustomAnswerMainActivity;
import com.rallerio.view.Activity.EntertainmentFavorite.EntertainmentFavoriteActivity;
import com.rallerio.view.Activity.SettingActivity;
import com.rallerio.view.Activity.UserInfoActivity;
import com.rallerio.view.Activity.alarmclock.AlarmClockManagerActivity;
import com.rallerio.view.Activity.impl.ProfileInfoCallback;
import com.rallerio.view.Activity.memorandum.MemorandumActivity;
import com.rallerio.view.Activity.remind.RemindManagerActivity;
import com.rallerio.view.main.DeviceConfigListener;
import com.rallerio.view.main.H5UrlListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, page-change and presenter listener, so every callback in this class
 * arrives on this one instance.
 */
public class MeFragment extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener,ProfileInfoCallback,DeviceConfigListener , H5UrlListener{


    private Activity hostActivity;
    private RelativeLayout userInfoLayout;
    private CircleImageViewMe avatarView;
    private TextView userNameView;
    private RelativeLayout addLoudspeakerLayout;
    private RelativeLayout viewPagerContainer;
    private ViewPager viewPager;
    private LinearLayout pointContainer;
    /**
     * Dot indicators for the pager; onPageSelected indexes them with the same positions as
     * deviceConfigs, so this list needs at least as many entries as deviceConfigs has.
     */
    List<ImageView> pointImages;
    private RelativeLayout entertainmentFavoriteLayout;
    private RelativeLayout selfWdLayout;
    private RelativeLayout alarmClockLayout;
    private RelativeLayout remindLayout;
    private RelativeLayout memorandumLayout;
    private RelativeLayout useHelpLayout;
    private RelativeLayout setLayout;
    private View rootView;
    private String beCalled;
    private String headImgUrl;
    /**
     * Read from MainApplication once in onCreate and not re-read in this class; every request
     * below is skipped while it is null.
     */
    private ProfileInfo profileInfo;
    private ProfileSyncPresenter userInfoPresenter;
    /**
     * Starts as a new empty list each time the view is created; its size decides how many
     * indicator dots onPageSelected touches.
     */
    private List<DeviceConfig> deviceConfigs;
    private LoudspeakerConfigPresenter deviceConfigPresenter;
    private MainApplication app;
    //用户使用帮助的跳转地址
    private String helpUrl;
    //技能页面的跳转地址
    private String skillUrl;
    private MainPresenter h5UrlPresenter;

    /**
     * 初始化View
     */
    private void initViews() {
        // Every lookup reads from rootView, so this must run after inflation, and bindListeners
        // relies on these fields already being set.
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.user_info);
        avatarView = (CircleImageViewMe) rootView.findViewById(R.id.icon_me);
        userNameView = (TextView) rootView.findViewById(R.id.user_name);
        addLoudspeakerLayout = (RelativeLayout) rootView.findViewById(R.id.me_card_add_loudspeaker);
        viewPagerContainer = (RelativeLayout) rootView.findViewById(R.id.viewpager_container);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        pointContainer = (LinearLayout) rootView.findViewById(R.id.point_container);
        entertainmentFavoriteLayout = (RelativeLayout) rootView.findViewById(R.id.tv_entertainment_favorite);
        selfWdLayout = (RelativeLayout) rootView.findViewById(R.id.tv_self_wd);
        alarmClockLayout = (RelativeLayout) rootView.findViewById(R.id.tv_alarm_clock);
        remindLayout = (RelativeLayout) rootView.findViewById(R.id.tv_remind);
        memorandumLayout = (RelativeLayout) rootView.findViewById(R.id.tv_memorandum);
        useHelpLayout = (RelativeLayout) rootView.findViewById(R.id.tv_use_help);
        setLayout = (RelativeLayout) rootView.findViewById(R.id.tv_set);
        deviceConfigs = new ArrayList<>();
    }

    /**
     * 绑定Listeners
     */
    private void bindListeners() {
        // Each menu entry is routed to the single onClick below, which tells them apart by view
        // id.
        userInfoLayout.setOnClickListener(this);
        addLoudspeakerLayout.setOnClickListener(this);
        entertainmentFavoriteLayout.setOnClickListener(this);
        selfWdLayout.setOnClickListener(this);
        alarmClockLayout.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        memorandumLayout.setOnClickListener(this);
        useHelpLayout.setOnClickListener(this);
        setLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * The answer comes back through onH5UrlGet; with no cached profile nothing is requested and
     * helpUrl stays null.
     */
    private void loadH5Urls() {
        if (profileInfo != null) {
            h5UrlPresenter.fetchH5Urls(profileInfo);
        }
    }

    /**
     * Does the same refresh as onResume, but it also checks that each presenter exists, so calling
     * it before onCreate does nothing instead of failing.
     */
    public void refreshUserInfo() {
        //调接口查询用户信息
        if (profileInfo != null && userInfoPresenter != null) {
            userInfoPresenter.syncProfile(profileInfo.getContent().getUser_id(), profileInfo
                    .getContent().getToken(), "user_info/app");
        }
        //调接口查询音响配置信息
        if (profileInfo != null && deviceConfigPresenter != null) {
            deviceConfigPresenter.requestConfig(profileInfo, "");
        }
    }

    @Override
    public void onH5UrlGet(H5URLGet h5Url) {
        LogUtil.log("获取到的h5连接" + new Gson().toJson(h5Url));
        // Both links overwrite any earlier value; helpUrl is read when the help entry is tapped,
        // so a tap before this callback opens the help screen without a url extra.
        helpUrl = h5Url.getUrl().getHelp();
        skillUrl = h5Url.getUrl().getSkill();
    }

    @Override
    public void onDeviceConfigGet(DeviceConfigGet requestConfig) {

    }

    @Override
    public void onResult(ProfileInfo profileInfo) {
        LogUtil.log("获取到用户信息:" + new Gson().toJson(profileInfo));

        // Only non-null values replace what the header shows, so a reply missing the nickname or
        // avatar leaves the previous text or image in place.
        beCalled = profileInfo.getContent().getBe_called();
        headImgUrl = profileInfo.getContent().getHeadimgurl();
        if (beCalled != null) {
            userNameView.setText(beCalled);
        }
        if (headImgUrl != null) {
            // Glide.with(this) ties the image load to this fragment's lifecycle.
            Glide.with(this).load(headImgUrl).into(avatarView);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building intents; the cast requires the context to be an Activity, otherwise
        // attaching throws ClassCastException.
        hostActivity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        // One intent is built per tap and only gets a target in the matching case; an id with no
        // case falls through and starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.user_info://用户信息
                intent.setClass(hostActivity, UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_entertainment_favorite://我的收藏
                intent.setClass(hostActivity, EntertainmentFavoriteActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_self_wd:
                intent.setClass(hostActivity, CustomAnswerMainActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_alarm_clock:
                intent.setClass(hostActivity, AlarmClockManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_remind://定时提醒
                intent.setClass(hostActivity, RemindManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_memorandum://备忘录
                intent.setClass(hostActivity, MemorandumActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_use_help://使用帮助
                intent.setClass(hostActivity, ChatWebViewActivity.class);
                // The url extra is added only once onH5UrlGet has supplied it, while the title
                // extra is sent on every tap.
                if (helpUrl != null) {
                    intent.putExtra("url", helpUrl);
                }
                intent.putExtra("skill_name", "使用帮助");
                startActivity(intent);
                break;
            case R.id.tv_set://设置
                intent.setClass(hostActivity, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("FragmentMe + onCreate");
        // Runs before onCreateView, so the profile and presenters exist by the time loadH5Urls and
        // onResume use them.
        app = MainApplication.getInstance();
        profileInfo = app.getProfile();
        userInfoPresenter = new ProfileSyncPresenter(this);
        deviceConfigPresenter = new LoudspeakerConfigPresenter(this);
        h5UrlPresenter = new MainPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        LogUtil.log("FragmentMe + onCreateView");
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        initViews();
        bindListeners();
        // The links are fetched once per view creation, unlike the profile, which is requested
        // again on every resume.
        loadH5Urls();
        // A clickable root consumes touches on empty areas instead of letting them reach views
        // beneath this fragment.
        rootView.setClickable(true);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("FragmentMe + onDestroy");
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Highlights one dot and resets the rest. Example with 3 configs and position 4: 4 % 3 =
        // 1, so dot 1 gets green_point_me and dots 0 and 2 get the default image. With no configs
        // the loop body never runs, so the modulo is never evaluated with zero.
        for (int i = 0; i < deviceConfigs.size(); i++) {
            if (position % deviceConfigs.size() == i) {
                pointImages.get(position % deviceConfigs.size()).setImageResource(R.drawable
                        .green_point_me);
            } else {
                pointImages.get(i).setImageResource(R.drawable.green_point_me_default);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("FragmentMe + onPause");
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("FragmentMe + onResume");
        // Runs on every resume, including the first one right after onCreateView; it relies on the
        // presenters created in onCreate without checking them.
        if (profileInfo != null) {
            userInfoPresenter.syncProfile(profileInfo.getContent().
                    getUser_id(), profileInfo.getContent().getToken(), "user_info/app");
        }
        if (profileInfo != null) {
            deviceConfigPresenter.requestConfig(profileInfo, "");
        }
    }

}
