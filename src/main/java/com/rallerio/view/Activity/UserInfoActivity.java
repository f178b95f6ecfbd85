/*
 * Shows and edits the signed-in user's profile. onCreate builds a fetch presenter and an update
 * presenter, binds the views, and requests the profile using the user id and token stored in the
 * application. The fetch callback fills the form and keeps the returned ProfileInfo. The birthday
 * and gender popups call back with picked values, which are held in fields. Tapping the head image
 * opens UserImgActivity with request code 1 and keeps the URL it returns. Save copies each
 * non-empty edited value into the kept ProfileInfo, overwrites id, token and mobile from the
 * application profile, and sends it through the update presenter. A "success" status closes the
 * screen.
 */
package com.rallerio.view.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.presenter.ProfileStatusPresenter;
import com.rallerio.presenter.ProfileSyncPresenter;
import com.rallerio.setting.util.CircleImageViewMe;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.impl.ProfileInfoCallback;
import com.rallerio.view.Activity.impl.StatusCallback;
import com.rallerio.view.widget.DatePickerPopup;
import com.rallerio.view.widget.SexPickerPopup;
import com.google.gson.Gson;

public class UserInfoActivity extends Activity implements View.OnClickListener,StatusCallback,ProfileInfoCallback,DatePickerPopup.OnDateSelectedListener,SexPickerPopup.OnSexSelectedListener{
    private RelativeLayout titleLayout;
    private ImageView backImage;
    private RelativeLayout rootLayout;
    /**
     * Rows that act as tap targets: the head image opens the image screen, and birthday and sex
     * open their popups.
     */
    private RelativeLayout iconLayout,birthdayLayout,sexLayout;//点击事件的layout
    private TextView birthdayText,sexText;//生日和性别的编辑
    private EditText  nameEdit,homeAddressEdit,companyAddressEdit;//姓名和地址的编辑框

    private TextView saveButton;//修改用户信息
    private CircleImageViewMe headIcon;//头像

    private DatePickerPopup birthdayDialog;//生日选择
    private SexPickerPopup genderDialog;//性别选择

    private ProfileStatusPresenter profileUpdater;//修改用户信息
    private ProfileSyncPresenter profileFetcher;//个人信息的初始化
    private MainApplication app;//application
    private ProfileInfo profileInfo;//用户信息
    /**
     * Values from the popups. They stay null until the user picks something, and save applies only
     * non-empty ones.
     */
    private String pickedYear,pickedMonth,pickedDay;//选择的年月日
    private String  selectedGender;//选择的性别
 /**
  * The fields from here down to nickname hold values copied from the fetched profile for display.
  * Save takes mobile from the application profile instead.
  */
 private String mobile;//手机号不可修改的变量
 private String bornYear,bornMonth,bornDay;//生日
 private String homeAddress;//家的地址
 private String companyAddress;//公司地址
    private String gender;//性别
    private String nickname;//昵称

    private String headUrl;//图像的url
    /**
     * Non-null only after UserImgActivity returns a URL. Save then sends it as the new headimgurl.
     */
    private String newHeadUrl;//update之后的头像




    /**
     * Same status-bar offset as in UserImgActivity: the system "status_bar_height" dimen, or 0
     * below KitKat or when the resource is missing.
     */
    private void adjustStatusBarMargin() {
        int statusBarHeight;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.setMargins( 0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(params);
    }

    protected void bindViews() {
        titleLayout= (RelativeLayout) findViewById(R.id.rl_title);
        rootLayout= (RelativeLayout) findViewById(R.id.rootview);
        backImage= (ImageView) findViewById(R.id.img_back);
        iconLayout= (RelativeLayout) findViewById(R.id.icon_change);
        headIcon= (CircleImageViewMe) findViewById(R.id.icon_me);
        nameEdit= (EditText) findViewById(R.id.et_name);
        birthdayLayout= (RelativeLayout) findViewById(R.id.birthday);
        birthdayText= (TextView) findViewById(R.id.tv_birthday);
        sexLayout= (RelativeLayout) findViewById(R.id.sex);
        sexText= (TextView) findViewById(R.id.tv_sex);
        homeAddressEdit= (EditText) findViewById(R.id.et_family_address);
        companyAddressEdit= (EditText) findViewById(R.id.et_firm_address);
        saveButton= (TextView) findViewById(R.id.title_right_tv);

        // app is read here so requestProfile and save can take the user id and token from its
        // stored profile.
        app=MainApplication.getInstance();
    }



    //监听事件
    protected void bindListeners(){
        backImage.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Turns the save button teal and clickable while the name has text, and grey and
        // unclickable when it is empty. Filling the name from the fetched profile also fires this
        // watcher.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    saveButton.setTextColor(Color.parseColor("#1EC4BD"));
                    saveButton.setClickable(true);
                }else {
                    saveButton.setTextColor(Color.parseColor("#999999"));
                    saveButton.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //修改用户信息反馈
    @Override
    public void onResult(Status result) {
        LogUtil.info("修改用户信息的回调"+new Gson().toJson(result));
        // Only a "success" status shows the toast and closes the screen. Any other status leaves
        // the form as it was.
        if("success".equals(result.getStatus())){
            Toast toast=Toast.makeText(this,"用户信息已更新",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            finish();
        }

    }

    //性别选择的监听
    @Override
    public void onSexSelected(String gender) {
        // Kept for save, and shown in dark text to mark it as filled in.
        selectedGender =gender;
        sexText.setText(selectedGender);
        sexText.setTextColor(Color.parseColor("#FF333333"));

    }

    //日期选择监听
    @Override
    public void onDateSelected(String year, String month, String day) {
        // Held as separate strings for save, and displayed as year年month月day日, the layout the
        // birthday tap later splits by position.
        pickedYear = year;
        pickedMonth =month;
        pickedDay = day;
        birthdayText.setText(pickedYear +"年"+pickedMonth+"月"+pickedDay+"日");
        birthdayText.setTextColor(Color.parseColor("#FF333333"));
    }


    //个人信息的获取
    @Override
    public void onResult(ProfileInfo result) {
        LogUtil.info("获取到的用户信息"+new Gson().toJson(result));
        if("success".equals(result.getStatus())){
            // Save works only once this is set. Before a successful fetch, the save tap does
            // nothing.
            profileInfo=result;
            if(result.getContent()!=null){
                mobile=profileInfo.getContent().getMobile();
                bornYear=profileInfo.getContent().getBorn_year();
                bornMonth=profileInfo.getContent().getBorn_month();
                bornDay=profileInfo.getContent().getBorn_day();
                homeAddress=profileInfo.getContent().getHome_address();
                companyAddress=profileInfo.getContent().getCompany_address();
                gender=profileInfo.getContent().getGender();
                nickname=profileInfo.getContent().getBe_called();
                headUrl=profileInfo.getContent().getHeadimgurl();
                if(headUrl!=null){
                    Glide.with(this).load(headUrl).asBitmap().into(headIcon);
                }

                if(nickname!=null&&!"".equals(nickname)){
                    nameEdit.setText(nickname);
                    // The fetched nickname is shown in grey, while the other fetched fields use
                    // the darker 333333 colour.
                    nameEdit.setTextColor(Color.parseColor("#FF999999"));
                }
                // The birthday is shown only when all three parts are non-null and non-empty.
                // Otherwise the layout's default text stays.
                if(bornYear!=null&&bornMonth!=null&&bornDay!=null&&!"".equals(bornYear)&&!"".equals(bornMonth)&&!"".equals(bornDay)){
                    birthdayText.setText(bornYear+"年"+bornMonth+"月"+bornDay+"日");
                    birthdayText.setTextColor(Color.parseColor("#FF333333"));
                }
                if(gender!=null&&!"".equals(gender)){
                    sexText.setText(gender);
                    sexText.setTextColor(Color.parseColor("#FF333333"));
                }
                if(homeAddress!=null&&!"".equals(homeAddress)){
                    homeAddressEdit.setText(homeAddress);
                    homeAddressEdit.setTextColor(Color.parseColor("#FF333333"));
                }
                if(companyAddress!=null&&!"".equals(companyAddress)){
                    companyAddressEdit.setText(companyAddress);
                    companyAddressEdit.setTextColor(Color.parseColor("#FF333333"));
                }



            }

        }

    }

    //进入该页面时，开始初始化请求个人信息同步
    protected void requestProfile(){
        // Uses the id and token from the application profile. The result arrives in
        // onResult(ProfileInfo).
        if(app!=null){
            LogUtil.info("个人信息获取token"+app.getProfile().getContent().getToken());
            profileFetcher.syncProfile(app.getProfile().getContent().getUser_id(),app.getProfile().getContent().getToken(),"user_info/app");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 matches the startActivityForResult call in the head-icon tap. UserImgActivity
        // returns the uploaded image's URL under "url".
        switch (requestCode){
            case 1:
                if(resultCode== Activity.RESULT_OK){
                    newHeadUrl=data.getStringExtra("url");
                    Glide.with(this).load(newHeadUrl).asBitmap().into(headIcon);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.title_right_tv:
                // Nothing is saved until the profile fetch has succeeded.
                if(profileInfo==null){
                    break;
                }
                // Each edited field overwrites the fetched value only when non-empty. A cleared
                // field or an unpicked popup leaves the fetched value in profileInfo.
                String nickName=nameEdit.getText().toString().trim();
                if(!"".equals(nickName)){
                    profileInfo.getContent().setBe_called(nickName);
                }
                if(pickedYear!=null&&!"".equals(pickedYear)){
                    profileInfo.getContent().setBorn_year(pickedYear);
                }
                if(pickedMonth!=null&&!"".equals(pickedMonth)){
                    profileInfo.getContent().setBorn_month(pickedMonth);
                }
                if(pickedDay!=null&&!"".equals(pickedDay)){
                    profileInfo.getContent().setBorn_day(pickedDay);

                }
                if(selectedGender!=null&&!"".equals(selectedGender)){
                    profileInfo.getContent().setGender(selectedGender);

                }
                String str1=homeAddressEdit.getText().toString().trim();
                if(!"".equals(str1)){
                    profileInfo.getContent().setHome_address(str1);

                }
                String str2=companyAddressEdit.getText().toString().trim();
                if(!"".equals(str2)){
                    profileInfo.getContent().setCompany_address(str2);

                }
                if(newHeadUrl!=null){
                    profileInfo.getContent().setHeadimgurl(newHeadUrl);
                }
                //最后设置用户id和token
                profileInfo.getContent().setUser_id(app.getProfile().getContent().getUser_id());
                profileInfo.getContent().setToken(app.getProfile().getContent().getToken());
                profileInfo.getContent().setMobile(app.getProfile().getContent().getMobile());
                // Matches the watcher, which greys out save for an empty name: with no nickname
                // nothing is sent.
                if(!"".equals(nickName)){//昵称不为空可保存用户信息
                    profileUpdater.saveProfile(profileInfo);
                }

                break;
            case R.id.icon_change:
                // Passes the currently shown bitmap as "img" so UserImgActivity can display it at
                // once, then waits for its result under code 1.
                if(headIcon.getDrawable()!=null){
                    Bitmap bitmap=((BitmapDrawable)headIcon.getDrawable()).getBitmap();
                    Intent intent=new Intent(this,UserImgActivity.class);
                    intent.putExtra("headUrl",headUrl);
                    intent.putExtra("img",bitmap);
                    startActivityForResult(intent,1);
                }
                break;
            case R.id.birthday:
                // Hides the soft keyboard so it does not cover the popup.
                if (getCurrentFocus() != null)
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                if (birthdayDialog == null) {
                    birthdayDialog = new DatePickerPopup(this,this);
                }
                // Splits the displayed text by fixed positions: characters 0-3 are the year, 5-6
                // the month and 8-9 the day. For example, "1990年05月08日" gives "1990", "05" and
                // "08", which preselect the date popup.
                String birthday=birthdayText.getText().toString().trim();
                String year=birthday.substring(0,4);
                String month=birthday.substring(5,7);
                String day=birthday.substring(8,10);
                birthdayDialog.show(rootLayout,year,month,day);
                break;
            case R.id.sex:
                if (getCurrentFocus() != null)
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                if (genderDialog == null) {
                    genderDialog = new SexPickerPopup(this,this);
                }

                // Passes the currently shown text so the popup can start from it.
                genderDialog.show(rootLayout,sexText.getText().toString());
                break;
            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        setContentView(R.layout.activity_user_info);
        // The presenters must exist before requestProfile runs, because it calls profileFetcher.
        profileUpdater=new ProfileStatusPresenter(this);
        profileFetcher=new ProfileSyncPresenter(this);
        bindViews();
        adjustStatusBarMargin();
        bindListeners();
        requestProfile();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * When a view has focus, returns the result of hiding the keyboard, which is true if it was
     * shown, and skips the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击任意位置时隐藏软键盘
        if (getCurrentFocus() != null)
            return ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        return super.onTouchEvent(event);
    }
}
