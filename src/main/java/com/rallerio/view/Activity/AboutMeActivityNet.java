/*
 * Edits the user's profile after first fetching it from the server. onCreate reads the user id and
 * token from the application's profile, asks the sync presenter for the user info and wires up the
 * form. The fetched profile arrives in onResult(ProfileInfo), becomes editedProfile and fills the
 * inputs and state fields. Save does nothing until then; after that it copies the form into
 * editedProfile and submits it through the status presenter. A "success" status writes
 * editedProfile to local storage and leaves the screen open. The other LoginCallback methods do
 * nothing here.
 */
package com.rallerio.view.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.AccountCreate;
import com.rallerio.bean.IsOccupiedMobile;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.bean.TokenInfo;
import com.rallerio.presenter.ProfileStatusPresenter;
import com.rallerio.presenter.ProfileSyncPresenter;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SegmentView;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.view.Activity.impl.StatusCallback;
import com.rallerio.view.Fragment.callback.LoginCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * @desc 关于我页，点击提交，将提交数据
 */

public class AboutMeActivityNet extends Activity implements StatusCallback, LoginCallback {
    //header
    private RelativeLayout headerLayout;
    private ImageView backImage;
    //nick name
    private EditText nickNameInput;
    private String calledName;
    //born
    private TextView bornDateText;
    private String bornYear;
    private String bornMonth;
    private String bornDay;
    //gender
    private SegmentView genderView;
    private String gender;
    //home address
    private EditText homeAddressInput;
    private String homeAddress;
    //company address
    private EditText companyAddressInput;
    private String companyAddress;
    //save
    private Button saveButton;
    private ProfileStatusPresenter presenter;
    private InputMethodManager inputMethodManager = null;
    /**
     * userInfoPresenter fetches the profile, while presenter submits edits and reports through
     * onResult(Status).
     */
    private ProfileSyncPresenter userInfoPresenter;
    /**
     * Stays null until a fetched profile arrives and is replaced by each later arrival. The Save
     * handler relies on the null to refuse submitting before the load.
     */
    private ProfileInfo editedProfile;
    private MainApplication app;
    /**
     * Read only for the user id and token; edits never go into this object.
     */
    private ProfileInfo userProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setDefaultColor(this);
        setContentView(R.layout.activity_about_me);
        //初始化输入法管理器
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requires the application to hold a profile with content by the time this screen opens,
        // because requestUserInfo dereferences both.
        app = MainApplication.getInstance();
        userProfile = app.getProfile();
        bindViews();
        adjustStatusBarMargin();
        // initPresenters must come before requestUserInfo, which calls userInfoPresenter.
        // bindViews must come before both, because the result fills the inputs.
        initPresenters();
        requestUserInfo();
        bindListeners();
    }

    private void adjustStatusBarMargin() {
        int statusBarHeight = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        headerLayout.setLayoutParams(layoutParams);
    }

    private void initPresenters() {
        presenter = new ProfileStatusPresenter(this);
        userInfoPresenter = new ProfileSyncPresenter(this);
    }

    private void requestUserInfo() {
        // Sends the user id, the token and a fixed path string. The form stays empty until
        // onResult(ProfileInfo) fills it.
        userInfoPresenter.syncProfile(userProfile.getContent().getUser_id(), userProfile.getContent().getToken(), "user_info/app");
    }

    private void bindListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bornDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int defaultYear = calendar.get(Calendar.YEAR);
                int defaultMonthOfYear = calendar.get(Calendar.MONTH);
                // Calendar.DATE is the same field as DAY_OF_MONTH, so the picker opens on today.
                int defaultDayOfMonth = calendar.get(Calendar.DATE);
                Dialog dialog = createDatePicker(defaultYear, defaultMonthOfYear, defaultDayOfMonth);
                dialog.show();
            }
        });
        genderView.setOnSegmentViewClickListener(new SegmentView.OnSegmentClickListener() {
            @Override
            public void onSegmentClick(View view, int index) {
                if (index == 0) {
                    gender = "female";
                } else {
                    gender = "male";
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 用户信息尚未加载完成
                if (editedProfile == null) {
                    // A Save press before the profile has loaded returns silently, with no message
                    // to the user.
                    return;
                }
                //更新相关数据模型的数据
                calledName = nickNameInput.getText().toString();
                homeAddress = homeAddressInput.getText().toString();
                companyAddress = companyAddressInput.getText().toString();
                editedProfile.getContent().setBe_called(calledName);
                editedProfile.getContent().setGender(gender);
                editedProfile.getContent().setBorn_year(bornYear);
                editedProfile.getContent().setBorn_month(bornMonth);
                editedProfile.getContent().setBorn_day(bornDay);
                editedProfile.getContent().setHome_address(homeAddress);
                editedProfile.getContent().setCompany_address(companyAddress);
                //提交
                presenter.saveProfile(editedProfile);
            }
        });
    }

    private void bindViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        backImage = (ImageView) findViewById(R.id.image_back);
        nickNameInput = (EditText) findViewById(R.id.edit_nick_name);
        bornDateText = (TextView) findViewById(R.id.text_born);
        genderView = (SegmentView) findViewById(R.id.seg_gender);
        homeAddressInput = (EditText) findViewById(R.id.edit_home_address);
        companyAddressInput = (EditText) findViewById(R.id.edit_compony_address);
        saveButton = (Button) findViewById(R.id.button_save);
    }

    /**
     * Builds an unshown dialog; the month is zero-based, and the listener stores it plus one.
     * Choosing 5 March 1990 arrives as (1990, 2, 5) and is stored as "1990", "3", "5". No maximum
     * date is set, so any date the picker offers can be chosen.
     */
    public Dialog createDatePicker(int defaultYear, int defaultMonthOfYear, int defaultDayOfMonth) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                bornYear = String.valueOf(year);
                bornMonth = String.valueOf(monthOfYear + 1);
                bornDay = String.valueOf(dayOfMonth);//用户选择的是2,然后显示的是2
                bornDateText.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
            }
        }, defaultYear, defaultMonthOfYear, defaultDayOfMonth);
        return datePickerDialog;
    }

    @Override
    public void onResult(IsOccupiedMobile result) {

    }

    @Override
    public void onProfileLoaded(ProfileInfo result) {

    }

    @Override
    public void onResult(Status status) {
        String statusInfo = status.getStatus();
        if ("success".equals(statusInfo)) {
            ToastUtils.show(getApplicationContext(), "修改用户信息成功");
            //更新本地个人信息
            ProfileStorage.saveProfile(editedProfile);
        }
    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onTokenReceived(String myProfile, TokenInfo tokenInfo) {

    }

    @Override
    public void onUserIdFetched(AccountCreate result) {

    }

    @Override
    public void onResult(ProfileInfo result) {
        // 保存加载的用户信息，供提交时修改
        editedProfile = result;
        // Each state field is overwritten from the fetched profile, so a date or gender chosen
        // before the profile arrived is replaced by the server's value.
        calledName = result.getContent().getBe_called();
        bornYear = result.getContent().getBorn_year();
        bornMonth = result.getContent().getBorn_month();
        bornDay = result.getContent().getBorn_day();
        gender = result.getContent().getGender();
        homeAddress = result.getContent().getHome_address();
        companyAddress = result.getContent().getCompany_address();
        if (calledName != null) {
            nickNameInput.setText(calledName);
        }
        // The date shows if any part exists; a null part is printed as the word null.
        if (bornYear != null || bornMonth != null || bornDay != null) {
            bornDateText.setText(bornYear + "年" + bornMonth + "月" + bornDay + "日");
        }
        // A null gender leaves the segment untouched and the field null, so Save submits null
        // unless the user taps a segment.
        if (gender != null) {
            genderView.setGender(gender);
            Log.e("性别", gender);
        }
        if (homeAddress != null) {
            homeAddressInput.setText(homeAddress);
        }
        if (companyAddress != null) {
            companyAddressInput.setText(companyAddress);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page is named by the fully qualified class name, matching onPageStart in onResume.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    /**
     * 触摸事件监听
     *
     * @param event 触摸事件
     * @return 是否响应
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches no child view consumed reach this method; on the down event it hides the
        // focused view's keyboard and then passes the event on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                //隐藏输入法
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
