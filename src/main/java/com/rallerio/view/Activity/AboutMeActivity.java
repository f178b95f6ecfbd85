/*
 * Edits the locally stored profile: nickname, birth date, gender, and home and company addresses.
 * onCreate loads the profile from storage into both the form and a set of string fields. The date
 * picker and the gender segment write those fields at once, while the text inputs are read only
 * when Save is pressed. Save copies everything into the same profile object and hands it to the
 * presenter. On a "success" status, onResult writes that profile back to storage and closes the
 * screen.
 */
package com.rallerio.view.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.presenter.ProfileStatusPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SegmentView;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.view.Activity.impl.StatusCallback;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * @desc 关于我页，点击提交，将提交数据
 */
public class AboutMeActivity extends Activity implements StatusCallback {
    //header
    private RelativeLayout headerLayout;
    private ImageView backImage;
    //nick name
    private EditText nickNameInput;
    private String calledName;
    //born
    private TextView bornDateText;
    /**
     * Each date part changes only when a date is picked, so a date the user leaves alone is
     * resubmitted exactly as it was loaded.
     */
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
    /**
     * Loaded in fillProfile and edited in place by Save; this same instance is written to storage
     * after a successful result.
     */
    private ProfileInfo profile;
    //save
    private RelativeLayout saveLayout;
    /**
     * The presenter reports its reply through onResult(Status), because this Activity is passed to
     * it as the StatusCallback.
     */
    private ProfileStatusPresenter presenter;
    private InputMethodManager inputMethodManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        setContentView(R.layout.activity_about_me);
        //初始化输入法管理器
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // fillProfile and bindListeners both use the view fields, so bindViews must run first.
        bindViews();
        adjustStatusBarMargin();
        initPresenter();
        fillProfile();
        bindListeners();
    }

    /**
     * Moves the header down by the system status bar height, read by resource name, so it clears
     * the translucent bar. With no such resource, or before KitKat, the top margin is 0.
     */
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

    private void initPresenter() {
        presenter = new ProfileStatusPresenter(this);
    }

    private void fillProfile() {
        // Requires a stored profile with non-null content; each getter below would throw
        // otherwise.
        profile = ProfileStorage.loadProfile();
        calledName = profile.getContent().getBe_called();
        bornYear = profile.getContent().getBorn_year();
        bornMonth = profile.getContent().getBorn_month();
        bornDay = profile.getContent().getBorn_day();
        gender = profile.getContent().getGender();
        homeAddress = profile.getContent().getHome_address();
        companyAddress = profile.getContent().getCompany_address();
        if (calledName != null) {
            nickNameInput.setText(calledName);
        }
        // The date is shown if any one part exists. Java concatenation prints a null part as the
        // word null, so year 1990 with no month or day shows as 1990年null月null日.
        if (bornYear != null || bornMonth != null || bornDay != null) {
            bornDateText.setText(bornYear + "年" + bornMonth + "月" + bornDay + "日");
        }
        // With no stored gender, both the segment and the field default to male, so Save never
        // submits a null gender.
        if (gender != null) {
            genderView.setGender(gender);
        } else {
            //设置默认性别
            genderView.setGender("male");
            gender = "male";
        }
        if (homeAddress != null) {
            homeAddressInput.setText(homeAddress);
        }
        if (companyAddress != null) {
            companyAddressInput.setText(companyAddress);
        }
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
                // The picker opens on today's date, not on the stored birth date.
                Calendar calendar = Calendar.getInstance();
                int defaultYear = calendar.get(Calendar.YEAR);
                int defaultMonthOfYear = calendar.get(Calendar.MONTH);
                int defaultDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                Dialog dialog = createDatePicker(defaultYear, defaultMonthOfYear, defaultDayOfMonth);
                dialog.show();
            }
        });
        genderView.setOnSegmentViewClickListener(new SegmentView.OnSegmentClickListener() {
            @Override
            public void onSegmentClick(View view, int index) {
                // Only index 0 maps to female; any other index is stored as male.
                if (index == 0) {
                    gender = "female";
                } else {
                    gender = "male";
                }
            }
        });
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //更新相关数据模型的数据
                calledName = nickNameInput.getText().toString();
                homeAddress = homeAddressInput.getText().toString();
                companyAddress = companyAddressInput.getText().toString();
                profile.getContent().setBe_called(calledName);
                profile.getContent().setGender(gender);
                profile.getContent().setBorn_year(bornYear);
                profile.getContent().setBorn_month(bornMonth);
                profile.getContent().setBorn_day(bornDay);
                profile.getContent().setHome_address(homeAddress);
                profile.getContent().setCompany_address(companyAddress);
                //提交
                presenter.saveProfile(profile);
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
        saveLayout = (RelativeLayout) findViewById(R.id.button_save);
    }

    /**
     * Builds an unshown dialog opened at the given date; the month is zero-based, as in Calendar.
     * The listener stores the month plus one. Choosing 5 March 1990 arrives as (1990, 2, 5), is
     * stored as "1990", "3", "5" and is shown as 1990年3月5日.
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
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Dates later than the current moment cannot be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        return datePickerDialog;
    }

    @Override
    public void onResult(Status status) {
        LogUtil.log("修改个人信息网络请求后的结果:" + new Gson().toJson(status));
        String statusInfo = status.getStatus();
        if ("success".equals(statusInfo)) {
            ToastUtils.show(getApplicationContext(), "修改用户信息成功");
            //更新本地个人信息
            ProfileStorage.saveProfile(profile);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume, so both calls refer to one page.
        MobclickAgent.onPageEnd("关于我页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("关于我页");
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
        // The Activity receives only touches that no child view consumed, so a tap on an empty
        // area hides the keyboard of the focused view on its down event. The event still goes on
        // to super.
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
