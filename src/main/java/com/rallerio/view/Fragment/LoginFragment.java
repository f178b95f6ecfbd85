/*
 * Drives the login screen. It offers a phone and password login that chains asynchronous presenter
 * calls, and a QQ login whose result comes back through onActivityResult. Pressing login fetches a
 * user id for the typed phone. onUserIdFetched then requests a token with that id and the
 * password, and onTokenReceived keeps the token and requests a profile sync. onResult(ProfileInfo)
 * then writes the local user row, stores the profile, records the phone in the login history and
 * opens the main screen. Text watchers enable the login button only while both fields hold text,
 * and they trigger a registration check when the phone field reaches 11 characters.
 */
package com.rallerio.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.AccountCreate;
import com.rallerio.bean.ContentInfo;
import com.rallerio.bean.IsOccupiedMobile;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.QQLoginBean;
import com.rallerio.bean.TokenInfo;
import com.rallerio.presenter.AccountPresenter;
import com.rallerio.presenter.OccupiedMobilePresenter;
import com.rallerio.presenter.ProfileDetailPresenter;
import com.rallerio.presenter.ProfileSyncPresenter;
import com.rallerio.presenter.TokenPresenter;
import com.rallerio.greendao.DBManager;
import com.rallerio.greendao.UserInfo;
import com.rallerio.greendao.UserInfoDao;
import com.rallerio.setting.adapter.HistoryAdapter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SignUtil;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.Activity.ResetPasswordActivity;
import com.rallerio.view.Fragment.callback.LoginCallback;
import com.rallerio.view.main.ScrollMainActivity;
import com.google.gson.GsonBuilder;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

/**
 * Receives every presenter answer through LoginCallback; each result callback except onMessage
 * compares the returned status with "success" before changing state or views, and otherwise shows
 * a toast or does nothing.
 */
public class LoginFragment extends Fragment implements LoginCallback {
    //登录使用的手机号和token
    private String phone;
    /**
     * Both stay null until a token request succeeds; phone is given the user id passed to
     * onTokenReceived, not the typed number, and token is later copied into the saved profile
     * content.
     */
    private String token;

    /**
     * Declared as the base ArrayAdapter type so initHistoryDropdown can replace the HistoryAdapter
     * with a plain dropdown adapter when the history holds more than 50 entries.
     */
    private ArrayAdapter<String> historyAdapter;
    //是否已经登录成功
    private boolean loggedIn;
    //登录界面中，所有的控件
    private AutoCompleteTextView phoneInput;
    private EditText passwordInput;
    private View phoneOccupiedView, passwordValidView;
    private TextView passwordTipView;
    private TextView modifyPasswordView;
    private ImageView loginButton;
    /**
     * Filled from getActivity() on the first onCreateView; the cast requires the host to be a
     * RegAndLoginActivity, and every callback that navigates or shows a toast relies on it.
     */
    private RegAndLoginActivity activity;
    private MainApplication app;
    //有效时间
    private long expires;
    //创建，登录界面使用的三个代理人
    private OccupiedMobilePresenter phoneCheckPresenter;
    private TokenPresenter passwordLoginPresenter;
    /**
     * Used only by the QQ listener's thirdPartyLogin call; its answer arrives in onProfileLoaded.
     */
    private ProfileDetailPresenter qqLoginPresenter;
    //手机快速登录代理人
    private AccountPresenter userIdPresenter;
    //用户信息同步
    private ProfileSyncPresenter userInfoPresenter;

    //输入法管理者，
    private InputMethodManager inputMethodManager = null;

    //qq登录之用，APP ID
    private String qqAppId = "YOUR_QQ_APP_ID";
    //qqLoginListener = qq登录监听者
    QqLoginListener qqListener = new QqLoginListener();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result of the QQ login screen to the Tencent SDK together with qqListener, so
        // the outcome reaches QqLoginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        if (activity == null) {
            activity = (RegAndLoginActivity) getActivity();
        }
        //从activity身上把app找出来
        app = (MainApplication) activity.getApplication();
        //初始化管理
        initPresenters();
        //初始化输入法，隐藏输入法。并添加监听事件，当点击到任何一个地方的时候隐藏输入法
        initTouchHide(view);
        //找到所有的控件
        findViews(view);
        //初始化下拉提示，“历史记录”功能用的
        initHistoryDropdown();
        // Listeners are bound last because they use the views located by findViews and the
        // presenters created by initPresenters; initHistoryDropdown likewise needs phoneInput to
        // exist already.
        bindListeners();//对控件添加监听器
        return view;
    }

    /**
     * 初始化登录界面中，所有的presenter
     */
    private void initPresenters() {
        // Each presenter gets this fragment as its callback, so every network answer lands in one
        // of the LoginCallback methods below.
        phoneCheckPresenter = new OccupiedMobilePresenter(this);
        passwordLoginPresenter = new TokenPresenter(this);
        qqLoginPresenter = new ProfileDetailPresenter(this);
        userIdPresenter = new AccountPresenter(this);
        userInfoPresenter = new ProfileSyncPresenter(this);
    }

    /**
     * 初始化输入法，隐藏输入法。并添加监听事件，
     * 当点击到任何一个地方的时候隐藏输入法
     */
    private void initTouchHide(View view) {
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press is handled, and only when some view holds focus with a
                // window token; the keyboard is then hidden and focus is handed back to the
                // activity layout.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (activity.getCurrentFocus() != null
                            && activity.getCurrentFocus().getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        activity.requestLayoutFocus();
                    }
                }
                // Returning false leaves the touch unconsumed, so the fields and buttons
                // underneath still receive it.
                return false;
            }
        });
    }

    /**
     * 保存登陆记录的方法，
     * 在sharedPreferences中通过手机号+","的形式批量对当前输入的手机号码进行
     * 保存，有新的登录则插入到最前面
     */
    private void saveLoginHistory(String key,String mobile){
        SharedPreferences sp=getActivity().getSharedPreferences("login_history",Context.MODE_PRIVATE);
        //取出之前的记录
        String history=sp.getString(key,"nothing");
        // The trailing comma keeps a stored number from matching a new one that is only its
        // prefix; for example, with "13812345678," stored, typing "1381234567" still gets saved. A
        // new number is inserted at the front, so the newest login comes first.
        if(!history.contains(mobile+",")){
            //判断是否包含当前的手机号码、如果不包含就加进去
            StringBuilder builder=new StringBuilder(history);
            builder.insert(0,mobile+",");
            // commit() writes synchronously, so the entry is stored before the caller starts the
            // main screen and finishes the activity.
            sp.edit().putString("history",builder.toString()).commit();
        }

    }

    /**
     * 为控件添加监听器
     */
    private void bindListeners() {
        //修改密码
        modifyPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, ResetPasswordActivity.class);
                startActivity(intent);
            }
        });
        //点击登录
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the login chain with the raw phone text only; the password is read later,
                // in onUserIdFetched, once the user id comes back.
                userIdPresenter.fetchUserId(phoneInput.getText().toString());
            }
        });
        TextWatcher phoneTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Exactly 11 characters asks the server whether the number is registered; an empty
                // field hides the status mark, and any other length shows it unselected.
                if (s.length() == 11) {
                    LogUtil.log("调用验证手机号的方法");
                    phoneCheckPresenter.checkMobile(s.toString());
                } else if ("".equals(s.toString())){
                    phoneOccupiedView.setVisibility(View.GONE);
                    }else{
                    phoneOccupiedView.setVisibility(View.VISIBLE);
                    phoneOccupiedView.setSelected(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only while both fields are non-empty; the password watcher
                // runs the same test, so whichever field changed last decides.
                if (s.toString().length() == 0
                        || passwordInput.getText().toString().length() == 0)
                    loginButton.setEnabled(false);
                else
                    loginButton.setEnabled(true);
            }
        };
        //手机号码的输入框
        phoneInput.addTextChangedListener(phoneTextWatcher);
        TextWatcher passwordTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // When typing from empty, lengths 1 to 5 show the mark unselected and length 6
                // selects it; this branch changes only the selected state, not visibility.
                if (s.length() >= 6){
                    passwordValidView.setSelected(true);
                    passwordTipView.setVisibility(View.GONE);
                }else if ("".equals(s.toString())){
                    //把有效性检查的打勾，和提示隐藏
                    passwordValidView.setVisibility(View.GONE);
                    passwordTipView.setVisibility(View.GONE);
                }else{
                    passwordValidView.setVisibility(View.VISIBLE);
                    passwordValidView.setSelected(false);
                    passwordTipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0
                        || phoneInput.getText().toString().length() == 0)
                    loginButton.setEnabled(false);
                else
                    loginButton.setEnabled(true);
            }
        };
        //密码输入框
        passwordInput.addTextChangedListener(passwordTextWatcher);
    }

    /**
     * 获得控件的实例
     */
    private void findViews(View view) {
        phoneInput = (AutoCompleteTextView) view.findViewById(R.id.edit_input_phone);
        phoneOccupiedView = view.findViewById(R.id.view_phone_is_occupied);
        passwordInput = (EditText) view.findViewById(R.id.edit_input_password);
        passwordValidView = view.findViewById(R.id.view_password_is_true);
        passwordTipView = (TextView) view.findViewById(R.id.text_password_input_tip);
        modifyPasswordView = (TextView) view.findViewById(R.id.text_modify_password);
        loginButton = (ImageView) view.findViewById(R.id.image_login);
        //初始不可用，输入框全部不空时才使能
        loginButton.setEnabled(false);
    }

    /**
     * 当你点击当前输入手机号的时候，会弹出一个下拉框
     * 其中包括你之前的登陆历史记录
     */
    private void initHistoryDropdown(){
        SharedPreferences sp=getActivity().getSharedPreferences("login_history",Context.MODE_PRIVATE);
        String history=sp.getString("history","nothing");
        // Entries are the comma-separated numbers written by saveLoginHistory; String.split drops
        // trailing empty strings, so "a,b," yields two entries.
        String[] historyArray=history.split(",");
        List<String> list= Arrays.asList(historyArray);
        historyAdapter=new HistoryAdapter(getActivity().getApplicationContext(), R.layout.item_login_history,list, 5);
        //记录超过50条时，只显示前50条
        if (historyArray.length>50){
            String[] myArray=new String[50];
            System.arraycopy(historyArray,0,myArray,0, 50);
            historyAdapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line, myArray);
        }
        phoneInput.setAdapter(historyAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟登陆页面统计
        MobclickAgent.onPageStart("登录页");
    }
    @Override
    public void onPause() {
        super.onPause();
        //友盟登陆页面统计
        MobclickAgent.onPageEnd("登录页");
    }
    /**
     * 事件处理结果：
     * 获取一个判断是否使用手机占用了的一个异步的回调
     * 当前界面获取一个是否占用成功的返回
     */
    @Override
    public void onResult(IsOccupiedMobile isOccupiedMobile) {
        String status = isOccupiedMobile.getStatus();
       //如果成功
        if ("success".equals(status)) {
            // A registered number selects the phone mark, an unregistered one shows a toast, and a
            // non-success status leaves the view unchanged.
            if (isOccupiedMobile.is_occupied()) {
                phoneOccupiedView.setSelected(true);
            } else {
                onMessage("手机号未注册");
            }
        }
    }

    /**
     * 事件处理结果：
     * QQ登录后获取用户信息的返回，data中包含credential和identifier
     */
    @Override
    public void onProfileLoaded(ProfileInfo result) {
        String status = result.getStatus();
        if ("success".equals(status)) {
            LogUtil.log("三方登陆qq：" + new com.google.gson.Gson().toJson(result));
            // The returned credential is decoded with a fixed key, and the result is stored as the
            // profile password before the profile is saved.
            String decodePassword = SignUtil.decode(result.getData().getCredential(),
                    "YOUR_CREDENTIAL_KEY");
            /*
            把获取的数据进行细化
             */
            result.setPassword(decodePassword);
            result.setIs_login(true);
            //是否播放
            result.setIs_play_voice(true);
            LogUtil.log("qq登陆获取userid：" + result.getData().getIdentifier());
            //将处理后的数据进行保存
            ProfileStorage.saveProfile(result);
            //拿到MainApplication进行到一定结果的保存
            app.setProfile(result);
            //打开主页面
            Intent intent = new Intent();
            // The main screen is opened and this activity is finished, so pressing back does not
            // return to the login page.
            intent.setClass(activity, ScrollMainActivity.class);
            startActivity(intent);
            //关闭当前界面
            activity.finish();
        } else {
            onMessage("QQ登陆失败");
        }
    }

    /**
     * Uses the activity's application context, so this needs activity to have been set in
     * onCreateView.
     */
    @Override
    public void onMessage(String message) {
        //全局我们使用toast
        ToastUtils.show(activity.getApplicationContext(), message);
    }

    /**
     * 事件处理结果：
     * 返回内容包含status、token、user_id和expires
     * 事件描述：
     * 登陆页面，手机号输入完毕后，点击，登录按钮，然后请求token网络成功后的操作。
     */
    @Override
    public void onTokenReceived(String userId, TokenInfo tokenInfo) {
        String status =  tokenInfo.getStatus();
        //真正的登录结果处理
        if ("success".equals(status)) {
            // The token and its expiry are kept in fields because the sync answer in
            // onResult(ProfileInfo) must copy the token into the stored profile.
            phone = userId;
            token =  tokenInfo.getToken();
            expires =  tokenInfo.getExpires();
            ProfileInfo result = new ProfileInfo();
            result.setExpires(expires);
            // This is the final network step; its answer arrives in onResult(ProfileInfo).
            userInfoPresenter.syncProfile(userId, tokenInfo.getToken(),"user_info/app");
        } else {
            onMessage("手机号或密码错误");
        }
    }

    /**
     * 事件处理结果：
     * 返回内容包含status和user_id
     * 当你输入完手机号码后请求user_id后的返回。
     * 如果返回成功，使用系统生成的id和你填入的密码进行第二次登录请求
     * 关系说明：当前类包含了全部登陆的一个处理方案
     */
    @Override
    public void onUserIdFetched(AccountCreate result) {
        String status =  result.getStatus();
        if ("success".equals(status)) {
            // The password is trimmed before both the blank check and the token request, so input
            // of only spaces is rejected and surrounding spaces are not sent.
            if (passwordInput.getText().toString() == null || "".equals(passwordInput.getText().toString().trim()))
                onMessage("请输入密码");
            else
                passwordLoginPresenter.fetchToken(result.getUser_id(), passwordInput.getText()
                        .toString().trim());
        } else {
            onMessage("手机号或密码错误");
        }
    }

    /**
     * 事件描述：
     * 同步用户信息成功后的回调。
     * 先从手机数据库里面查询是否存在当前的用户ID，如果存在，就更新他的登陆状态，
     * 如果不存在，就直接添加一个新的用户到手机数据库。
     * 然后根据结果对app中的实例profile进行赋值并保存，
     * 之后打开主页面，关闭当前页面。
     */
    @Override
    public void onResult(ProfileInfo result) {
        String status = result.getStatus();
        if ("success".equals(status)) {
            // A success answer without content does nothing: no toast, no stored profile and no
            // navigation.
            if (result.getContent() != null) {
                ContentInfo content = result.getContent();
                MobclickAgent.c(content.getUser_id());
                DBManager dbManager=DBManager.getInstance(getActivity().getApplicationContext());
                QueryBuilder<UserInfo> queryBuilder=dbManager.getUserInfoDao().queryBuilder();
                //查询结果集
                List<UserInfo> listInfo=queryBuilder.where(UserInfoDao.Properties.UserId.eq(content.getUser_id())).list();
                // If no row exists for the user id, a new row is inserted, marked logged in with
                // playback on. Otherwise the row is reloaded with unique(), which expects at most
                // one row per user id, and updated with isLogin set to 1.
                if (listInfo.size()==0){
                    UserInfo userinfo=new UserInfo();
                    userinfo.setPhone(content.getMobile());
                    //标记为已登录
                    userinfo.setIsLogin(1);
                    //是否播放
                    userinfo.setIsPlay(1);
                    userinfo.setUserId(content.getUser_id());
                    //插入一条新的用户信息
                    dbManager.getUserInfoDao().insert(userinfo);
                }else {
                    UserInfo user = queryBuilder.where(UserInfoDao.Properties.
                            UserId.eq(content.getUser_id())).unique();
                    user.setIsLogin(1);
                    dbManager.getUserInfoDao().update(queryBuilder.where(UserInfoDao.Properties.
                            UserId.eq(content.getUser_id())).unique());
                }

                // The profile is completed with the password text, the login and voice flags, and
                // the token saved in onTokenReceived, then persisted and published to the
                // application before navigation.
                result.setPassword(passwordInput.getText().toString());
                result.setIs_login(true);
                //默认使能
                result.setIs_play_voice(true);
                result.getContent().setToken(token);
                ProfileStorage.saveProfile(result);
                app.setProfile(result);
                loggedIn = true;
                onMessage("登录成功");
                //输入历史保存
                saveLoginHistory("history",content.getMobile());
                //打开主页面
                Intent intent = new Intent();
                intent.setClass(activity, ScrollMainActivity.class);
                startActivity(intent);
                //关闭当前页面
                activity.finish();
            }
        } else {
            onMessage("手机号或密码错误");
        }
    }

    /**
     * Receives the Tencent SDK outcome; only onComplete continues the login, while a cancel is
     * logged and an error does nothing.
     */
    private class QqLoginListener implements IUiListener {
        @Override
        public void onCancel() {
            LogUtil.log("取消QQ登陆");
        }

        @Override
        public void onComplete(Object response) {
            LogUtil.log("QQQQQQQQQQQQQQQ");
            GsonBuilder gb = new GsonBuilder();
            com.google.gson.Gson gson = gb.create();
            // The SDK response is parsed as QQLoginBean from its JSON text. The openid and access
            // token are then sent to the server under the "qq" type, with an empty JSON object as
            // the last argument.
            QQLoginBean result = gson.fromJson(response.toString(), QQLoginBean.class);
            LogUtil.log("qqqqqqq" + "111111111" + result.getOpenid());
            qqLoginPresenter.thirdPartyLogin("qq", result.getOpenid(), result.getAccess_token(), new JSONObject());
        }

        @Override
        public void onError(UiError error) {
        }
    }
}
