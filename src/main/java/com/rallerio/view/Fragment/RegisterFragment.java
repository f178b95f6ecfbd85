/*
 * Runs a two-stage phone registration screen: a form for phone number and password, then a
 * verification-code stage with a resend countdown. Each presenter gets this fragment as its
 * callback, and its results come back through the LoginCallback and StatusCallback methods below.
 * The chain runs like this: an 11-character phone starts an occupancy check, and the submit button
 * creates the account. onAccountCreated either requests an SMS code or resumes a saved countdown.
 * A checked code leads to a token fetch and then a profile sync, and onResult(ProfileInfo) stores
 * the login and opens the main screen. Stages share userId, token, phoneStr, passwordStr,
 * needResend and second.
 */
package com.rallerio.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.rallerio.presenter.AccountCreatePresenter;
import com.rallerio.presenter.FragmentStatusPresenter;
import com.rallerio.presenter.OccupiedMobilePresenter;
import com.rallerio.presenter.OrderStatusPresenter;
import com.rallerio.presenter.ProfileSyncPresenter;
import com.rallerio.presenter.TokenPresenter;
import com.rallerio.greendao.DBManager;
import com.rallerio.greendao.UserInfo;
import com.rallerio.greendao.UserInfoDao;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SmsCountdownTimer;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.Fragment.callback.LoginCallback;
import com.rallerio.view.Fragment.callback.StatusCallback;
import com.rallerio.view.main.ScrollMainActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.greendao.query.QueryBuilder;

public class RegisterFragment extends Fragment implements LoginCallback, StatusCallback {

    /**
     * Created in initPresenter with this fragment as the callback; each request's answer arrives
     * in one of the callback methods of this class.
     */
    private OccupiedMobilePresenter occupiedMobilePresenter;
    private AccountCreatePresenter accountCreatePresenter;
    private FragmentStatusPresenter verifyCodePresenter;
    private OrderStatusPresenter verifyCodeCheckPresenter;
    private TokenPresenter tokenPresenter;
    private ProfileSyncPresenter profileSyncPresenter;
    /**
     * Assigned in setKeyBoardHide, which onCreateView runs before initListener, so the Enter-key
     * listeners find it set.
     */
    private InputMethodManager imm = null;
    private TextView countdown;
    private RegAndLoginActivity activity;
    private RelativeLayout idcode;
    private EditText idcodeContent;
    private RelativeLayout start;
    private EditText phone;
    private RelativeLayout idcodePhoneLayout;
    private RelativeLayout idcodeLayout;
    private RelativeLayout passwordLayout;
    /**
     * Selected only after onResult(IsOccupiedMobile) reports the number as free; the phone watcher
     * clears it on each edit, and the submit handler refuses to create an account while it is
     * unselected.
     */
    private View phoneIsOccupied;
    /**
     * Selected while the password has at least six characters.
     */
    private View passwordIsTrue;
    private TextView passwordInputTip;
    private SmsCountdownTimer downTimer;
    private MainApplication application;
    /**
     * True forces onAccountCreated to request a new SMS code; resetState sets it false while a
     * countdown is still running.
     */
    private boolean needResend = true;
    /**
     * Seconds left on the countdown when resetState ran, used to resume the timer without sending
     * a new code.
     */
    private long second = 0;
    private FrameLayout bottomLayout;
    private EditText password;
    private ImageView idCodeStart;
    private ImageView getIdCode;
    private RelativeLayout getIdCodeLayout;
    /**
     * Phone and password for which a code was last sent; compared in onAccountCreated and saved
     * into the profile on success. Both start empty, so the first account creation requests a
     * code.
     */
    private String phoneStr = "";
    private String passwordStr = "";
    private String userId;
    private String token;
    private boolean isRegisterLogin=false;

    /**
     * Makes any touch on the root layout hide the soft keyboard and move focus to the activity's
     * layout.
     */
    private void setKeyBoardHide(View view) {
        //获取InputMethodManager，隐藏软键盘
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//判断是否按下
                    // Hiding the keyboard needs the focused view's window token; with no focused
                    // view the touch is ignored.
                    if (getActivity().getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {//判断焦点应用的窗口Token是否非空
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken()
                                , InputMethodManager.HIDE_NOT_ALWAYS);//调用方法将键盘隐藏
                        activity.requestLayoutFocus();
                    }
                }
                // Returning false leaves the touch unconsumed, so child views still receive it.
                return false;
            }
        });
    }

    /**
     * 保存登录成功的账号
     */
    private void saveLoginHistory(String key, String name) {
        // History is one comma-separated string, newest first; a name is prepended only when
        // "name," is absent. Example: stored "B,nothing" and name A give "A,B,nothing". The value
        // is read under key but written under "history"; the only caller passes "history".
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login_history",
                Context.MODE_PRIVATE);
        String history = sharedPreferences.getString(key, "nothing");// 取出字符串
        if (!history.contains(name + ",")) {
            StringBuilder stringBuilder = new StringBuilder(history);
            stringBuilder.insert(0, name + ",");
            // commit writes synchronously before returning.
            sharedPreferences.edit()
                    .putString("history", stringBuilder.toString())
                    .commit();
        }
    }

    private void initPresenter() {
        occupiedMobilePresenter = new OccupiedMobilePresenter(this);
        accountCreatePresenter = new AccountCreatePresenter(this);
        verifyCodePresenter = new FragmentStatusPresenter(this);
        verifyCodeCheckPresenter = new OrderStatusPresenter(this);
        tokenPresenter = new TokenPresenter(this);
        profileSyncPresenter = new ProfileSyncPresenter(this);
    }

    private void initView(View view) {
        // idcodeLayout is bound to the set-password row and passwordLayout to the get-code row;
        // the two stage methods toggle all three registration rows together.
        idcode = (RelativeLayout) view.findViewById(R.id.rl_id_code_input);
        idcodeContent = (EditText) view.findViewById(R.id.edit_id_code);
        countdown = (TextView) view.findViewById(R.id.text_id_code_countdown);
        start = (RelativeLayout) view.findViewById(R.id.rl_id_code_start);
        idCodeStart = (ImageView) view.findViewById(R.id.image_id_code_start);
        // The submit-code button starts disabled; the code field's watcher enables it once any
        // text is entered.
        idCodeStart.setEnabled(false);
        idcodePhoneLayout = (RelativeLayout) view.findViewById(R.id.rl_register_input_phone);
        phone = (EditText) view.findViewById(R.id.edit_input_phone);
        phoneIsOccupied = view.findViewById(R.id.view_phone_is_occupied);
        idcodeLayout = (RelativeLayout) view.findViewById(R.id.rl_register_set_password);
        password = (EditText) view.findViewById(R.id.edit_set_password);
        passwordIsTrue = view.findViewById(R.id.view_password_is_true);
        passwordInputTip = (TextView) view.findViewById(R.id.text_password_input_tip);
        bottomLayout = (FrameLayout) view.findViewById(R.id.fl_register_bottom);
        passwordLayout = (RelativeLayout) view.findViewById(R.id.rl_register_get_id_code);
        getIdCode = (ImageView) view.findViewById(R.id.image_get_id_code);
    }

    private void initListener() {
        if (phone.getText().toString().length() != 0) {
            if (password.getText().toString().length() == 0) {
            }
        }
//        开始注册上方输入
        getIdCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Checks run in order: empty phone, fewer than 11 characters, empty password,
                // phone not confirmed free (which also covers a check still pending), then
                // password validity. Only the last passing case creates the account.
                if (phone.getText().toString() == null || "".equals(phone.getText().toString())) {
                    onMessage("请输入手机号");
                } else {
                    if (phone.getText().toString() != null &&
                            phone.getText().toString().length() < 11) {
                        onMessage("请输入正确的手机号");
                    } else {
                        if (password.getText().toString() == null || "".equals(password.getText().toString())) {
                            onMessage("请输入密码");
                        } else {
                            if (!phoneIsOccupied.isSelected()) {
                                onMessage("手机号已被占用");
                            } else {
                                // phoneIsOccupied is already known selected here, so this depends
                                // only on the password having six or more characters.
                                if (phoneIsOccupied.isSelected() && passwordIsTrue.isSelected()) {
                                    // Only the password is passed; onAccountCreated reads the
                                    // phone field again.
                                    accountCreatePresenter.createAccount(password.getText().toString());
                                } else {
                                    onMessage("请输入正确的手机号及密码");
                                }
                            }
                        }
                    }
                }
            }
        });
        TextWatcher edit_is_ok = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters starts the server check and clears the flag until onResult
                // answers. An empty field hides the indicator, and any other length shows it
                // unselected. Example: typing a 12th digit leaves the flag cleared, so submission
                // is refused.
                if (s.length() == 11) {
                    phoneIsOccupied.setSelected(false);
                    occupiedMobilePresenter.checkMobile(s.toString());
                } else if ("".equals(s.toString())) {
                    phoneIsOccupied.setVisibility(View.GONE);
                } else {
                    phoneIsOccupied.setVisibility(View.VISIBLE);
                    phoneIsOccupied.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        phone.addTextChangedListener(edit_is_ok);
        phone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard using the decor view's token and is consumed; other
                // keys pass through.
                if (keyCode == KeyEvent.KEYCODE_ENTER && imm.isActive()) {
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
                            0);
                    activity.requestLayoutFocus();
                    return true;
                }
                return false;
            }
        });
        TextWatcher password_isOk = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
//                密码输入正确提示
                if (s.length() >= 6) {
                    passwordIsTrue.setSelected(true);
                    passwordInputTip.setVisibility(View.GONE);
                } else if ("".equals(s.toString())) {
                    passwordIsTrue.setVisibility(View.GONE);
                    passwordInputTip.setVisibility(View.GONE);
                } else {
                    passwordIsTrue.setVisibility(View.VISIBLE);
                    passwordIsTrue.setSelected(false);
                    passwordInputTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        password.addTextChangedListener(password_isOk);
        password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && imm.isActive()) {
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
                            0);
                    activity.requestLayoutFocus();
                    return true;
                }
                return false;
            }
        });

//        完成注册情况的输入验证码
//        验证码文本框输入监听
        idcodeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables submission only while the code field has text.
                if (s.toString().length() == 0) {
                    idCodeStart.setEnabled(false);
                } else {
                    idCodeStart.setEnabled(true);
                }
            }
        });
//        重新发送验证码
        countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //                获取验证码  点击获取验证码按钮的时候
                needResend = true;
                accountCreatePresenter.createAccount(password.getText().toString());


            }
        });

//        提交验证码
        idCodeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the phone field, the userId stored by the last onAccountCreated and the
                // typed code; the answer goes to onVerifyCodeChecked.
                verifyCodeCheckPresenter.checkVerifyCode(phone.getText().toString(),
                        userId, idcodeContent.getText().toString());
            }
        });
    }

    //    界面转换代码
    private void showIdcodePhone() {
        // Switches to the code stage by hiding the registration rows and showing the code input,
        // countdown and submit row. It also sets the application's logged-in flag to true, and
        // showRegister sets it to false.
        idcodePhoneLayout.setVisibility(View.GONE);
        idcodeLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        idcode.setVisibility(View.VISIBLE);
        countdown.setVisibility(View.VISIBLE);
        start.setVisibility(View.VISIBLE);
        application.setLoggedIn(true);
    }

    private void showRegister() {
        idcodePhoneLayout.setVisibility(View.VISIBLE);
        idcodeLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        idcode.setVisibility(View.GONE);
        countdown.setVisibility(View.GONE);
        start.setVisibility(View.GONE);
        application.setLoggedIn(false);
    }

    public void resetState() {
//        主页面重置，验证页面重置
        showRegister();
        // Expects the countdown to read either "重新发送" or digits followed by one character; for
        // example "42s" stores second = 42. Any other text makes Long.parseLong throw.
        String nowCountdownNum = countdown.getText().toString();
        // Cancelled here, so a later resume starts a new timer from the saved seconds.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
//       如果是重新发送则标记需要重新获取验证码，否则记录倒计时剩余的秒数
        if ("重新发送".equals(nowCountdownNum)) {
            needResend = true;
        } else {
            needResend = false;
            second = Long.parseLong(nowCountdownNum.substring(0, nowCountdownNum.length() - 1));
        }
    }

    /* 账号创建结果 */
    @Override
    public void onAccountCreated(final AccountCreate result) {
        // A non-success status does nothing and shows no message.
        if ("success".equals(result.getStatus())) {
            userId = result.getUser_id();
//                            未曾获取 || 前后手机号不同 || 前后密码不同 ||needResend点击了需要重新获取
            if (passwordStr.equals(password.getText().toString()) == false ||
                    phoneStr.equals(phone.getText().toString()) == false
                    || needResend) {
                verifyCodePresenter.requestVerifyCode(userId,
                        phone.getText().toString());
            } else {
                showIdcodePhone();
                onMessage("验证码已发送");
                downTimer = new SmsCountdownTimer(0, countdown, second * 1000,
                        1000);
                downTimer.start();
            }
        }
    }

    /* 手机号获取是否被占用 */
    @Override
    public void onResult(IsOccupiedMobile result) {
        // Only a free number selects the flag; an occupied one shows a message and leaves the flag
        // cleared. A non-success status is silent.
        if ("success".equals(result.getStatus())) {
            if (result.is_occupied() == false) {
                phoneIsOccupied.setSelected(true);
            } else {
                onMessage("手机号已被占用");
            }
        }
    }

    @Override
    public void onProfileLoaded(ProfileInfo result) {

    }

    @Override
    public void onMessage(String message) {
        // Uses the application context, so the toast does not depend on the fragment's own
        // context.
        ToastUtils.show(activity.getApplicationContext(), message);
    }

    @Override
    public void onTokenReceived(final String tokenUserId, TokenInfo result) {
//        获取token
        if ("success".equals(result.getStatus())) {
            token = result.getToken();
//                同步数据
            profileSyncPresenter.syncProfile(tokenUserId, result.getToken(), "user_info/app");
        } else {
            onMessage("手机号或密码错误");
        }
    }

    @Override
    public void onUserIdFetched(AccountCreate result) {

    }

    /* 发送验证码信息 */
    @Override
    public void onVerifyCodeSent(Status result) {
        // Records which phone and password this code belongs to; onAccountCreated compares against
        // them and the later token fetch uses passwordStr. The countdown runs 60 s in 1 s ticks.
        if ("success".equals(result.getStatus())) {
            phoneStr = phone.getText().toString();
            passwordStr = password.getText().toString();
            onMessage("验证码已发送");
            showIdcodePhone();
            downTimer = new SmsCountdownTimer(0, countdown, 60000, 1000);
            downTimer.start();
        }
    }

    /**
     * 资料同步
     */
    @Override
    public void onResult(ProfileInfo result) {
        // Builds a new profile from this fragment's state (userId, phoneStr, token, passwordStr)
        // rather than from the result's content, marked logged in with voice on. It saves the
        // profile before touching the database.
        if ("success".equals(result.getStatus())) {
            ProfileInfo profile = new ProfileInfo();
            profile.getContent().setUser_id(userId);
            profile.getContent().setMobile(phoneStr);
            profile.getContent().setToken(token);
            profile.setPassword(passwordStr);
            profile.setIs_login(true);
            profile.setIs_play_voice(true);
            ProfileStorage.saveProfile(profile);
            DBManager dbManager = DBManager.getInstance(getActivity().
                    getApplicationContext());
            QueryBuilder<UserInfo> userInfoQueryBuilder = dbManager.getUserInfoDao()
                    .queryBuilder();
            // Inserts a UserInfo row for this user id, with login and play flags set to 1, if none
            // exists.
            if (userInfoQueryBuilder.where(UserInfoDao.Properties.UserId.
                    eq(profile.getContent().getUser_id())).list().size() == 0) {
                UserInfo userInfo = new UserInfo();
                userInfo.setPhone(profile.getContent().getMobile());
                userInfo.setIsLogin(1);
                userInfo.setIsPlay(1);
                userInfo.setUserId(profile.getContent().getUser_id());
                dbManager.getUserInfoDao().insert(userInfo);
            } else {
                // Otherwise sets isLogin to 1 on the row fetched with unique(), then passes a row
                // fetched again the same way to update.
                UserInfo userInfo = userInfoQueryBuilder.where(UserInfoDao
                        .Properties.UserId
                        .eq(profile.getContent().getUser_id())).unique();
                userInfo.setIsLogin(1);
                dbManager.getUserInfoDao().update(userInfoQueryBuilder.
                        where(UserInfoDao.Properties.UserId
                                .eq(profile.getContent().getUser_id())).unique());
            }

            // Hands the profile to the application, reports the user id to analytics and records
            // the phone in login history. Finishing the host activity after opening
            // ScrollMainActivity keeps Back from returning to registration.
            application.setProfile(profile);
            MobclickAgent.c(profile.getContent().getUser_id());
            isRegisterLogin = true;
//                                存储历史记录
            saveLoginHistory("history", phoneStr);
            onMessage("注册成功");
            Intent intent = new Intent();
            intent.setClass(activity, ScrollMainActivity.class);
            startActivity(intent);
            activity.finish();
        } else {
            // A non-success sync is reported as a wrong code, the same message as a failed code
            // check.
            onMessage("验证码错误，请重新输入");
        }
    }

    /* 验证验证码 */
    @Override
    public void onVerifyCodeChecked(Status result) {
        if ("success".equals(result.getStatus())) {
            // Uses passwordStr, the password recorded when the code was sent, not the current
            // field text.
            tokenPresenter.fetchToken(userId, passwordStr);
        } else {
            onMessage("验证码错误，请重新输入");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_register,
                container, false);
        // Order matters: activity must be set before setKeyBoardHide, and views plus imm must
        // exist before initListener. application is assigned last, but only callbacks and the
        // stage methods use it.
        initPresenter();
        if (activity == null) {
            activity = (RegAndLoginActivity) this.getActivity();
        }
        setKeyBoardHide(layout);
        initView(layout);
        initListener();
        application = (MainApplication) activity.getApplication();
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same name.
        MobclickAgent.onPageEnd("注册页");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("注册页");
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so it no longer updates the countdown view after that view is
        // destroyed.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        super.onDestroyView();
    }
}
