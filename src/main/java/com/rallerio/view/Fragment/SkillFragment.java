/*
 * Hosts the skill tab as a WebView showing an H5 page whose address comes from MainPresenter.
 * onCreateView finds the views, refreshPage checks connectivity and asks for the links,
 * setupWebView installs settings and clients, and bindButtons wires the refresh and back buttons;
 * onH5UrlGet then stores skillUrl and loads it. While pages load, the chrome client drives the
 * progress bar and the loadError flag, and the page client uses loadError and skillUrl to switch
 * between the page and the 404 layout and between the host activity's top-level and second-level
 * chrome. Fullscreen video goes into a touch-consuming container on the window's decor view until
 * hideCustomView removes it, and page scripts can call back into native code through toActivity.
 */
package com.rallerio.view.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.event.SkillWebView2ActivityEvent;
import com.rallerio.bean.H5URLGet;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.presenter.MainPresenter;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.NetworkUtil;
import com.rallerio.view.main.H5UrlListener;
import com.rallerio.view.main.NewTabMainActivity;
import com.google.gson.Gson;

public class SkillFragment extends Fragment implements H5UrlListener {


    /**
     * 全屏容器界面
     */
    static class FullscreenContainer extends FrameLayout {

        public FullscreenContainer(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    /**
     * Non-null only while a custom view is shown: created in showCustomView and cleared in
     * hideCustomView.
     */
    private FullscreenContainer fullscreenContainer;
    private Activity hostActivity;
    private View rootView;
    private WebView webView;
    private RelativeLayout noNetLayout;
    private RelativeLayout refreshButton;
    private RelativeLayout noNet404Layout;
    private ImageView backImage;
    private RelativeLayout backLayout;
    /**
     * Re-read from the Application on every refreshPage call.
     */
    private ProfileInfo profileInfo;
    private MainApplication app;
    private MainPresenter skillPresenter;
    /**
     * Address of the top-level skill page; onPageFinished compares every finished URL with it, and
     * the refresh button reloads it.
     */
    private String skillUrl;
    //是否页面加载错误
    private boolean loadError;

    /**
     * One shared match-parent params instance, used both for the custom view inside the container
     * and for the container on the decor view.
     */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout
            .LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    );
    //自定义全屏View的回调
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ProgressBar progressBar;
    /**
     * The view WebChromeClient handed over for fullscreen display; its being non-null is also what
     * marks fullscreen as active.
     */
    private View customView;


    /**
     * 显示自定义View
     *
     * @param view
     * @param callback
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view at a time: a second request is refused at once by telling its own
        // callback that the view was hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        ViewGroup rootView = (ViewGroup) ((NewTabMainActivity) hostActivity).getWindow().getDecorView();
        FrameLayout decorView = (FrameLayout) hostActivity.getWindow().getDecorView();
        // The container goes on the window's decor view rather than into this fragment's layout,
        // so it covers the whole window, tabs included.
        fullscreenContainer = new FullscreenContainer(hostActivity);
        fullscreenContainer.addView(view, FULL_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, FULL_SCREEN_PARAMS);
        customView = view;
        // Passing false sets FLAG_FULLSCREEN, which hides the status bar while the video is shown.
        setFullscreen(false);
        // Kept so hideCustomView can tell the WebView that its view is gone.
        customViewCallback = callback;
    }

    /**
     * 参数为 true 时退出全屏，为 false 时进入全屏
     */
    private void setFullscreen(boolean enabled) {
        // The mask limits setFlags to the FLAG_FULLSCREEN bit: true gives flags 0 and clears it,
        // false gives FLAG_FULLSCREEN and sets it, and other window flags are left as they were.
        int flags = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        hostActivity.getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 绑定Listeners
     */
    private void bindButtons() {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until onH5UrlGet has supplied skillUrl, and it always goes back to
                // the top-level page rather than reloading the page that failed.
                if (webView != null && skillUrl != null) {
                    webView.loadUrl(skillUrl);
                }

            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving fullscreen takes precedence over history; on a page with no history
                // behind it the tap does nothing.
                if (customView != null) {
                    hideCustomView();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Must run before setupWebView and bindButtons, which use these fields without null
        // checks.
        progressBar = (ProgressBar) rootView.findViewById(R.id.pregress);
        webView = (WebView) rootView.findViewById(R.id.fragment_skill_webview);
        noNetLayout = (RelativeLayout) rootView.findViewById(R.id.no_net);
        noNet404Layout = (RelativeLayout) rootView.findViewById(R.id.no_net_404);
        refreshButton = (RelativeLayout) rootView.findViewById(R.id.btn_refresh);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.img_back_rl);
        backImage = (ImageView) rootView.findViewById(R.id.img_back);
    }

    private void setupWebView() {
        //定义网页的视图
        WebChromeClient webChromeClient = new WebChromeClient() {

            // Shown by the WebView while video buffers; here it is an empty full-size frame, so
            // nothing visible appears.
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(hostActivity);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions
                    .Callback callback) {
                // The dialog cannot be dismissed without pressing a button, so the callback always
                // gets an answer; the third argument false means the choice is not retained for
                // the origin.
                new AlertDialog.Builder(hostActivity)
                        .setTitle("Geolocation")
                        .setMessage(origin)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        callback.invoke(origin, true, false);
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        callback.invoke(origin, false, false);
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult
                    result) {
                // Returning true tells the WebView the app shows its own dialog, so the page waits
                // until the button calls result.confirm; the dialog cannot be cancelled any other
                // way.
                new AlertDialog.Builder(hostActivity)
                        .setTitle("Alert")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, final
            JsResult result) {
                // Same pattern as the alert: the page waits until one of the two buttons either
                // confirms or cancels the result.
                new AlertDialog.Builder(hostActivity)
                        .setTitle("Confirm")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String
                    defaultValue, final JsPromptResult result) {
                // The prompt layout is filled with the page's message and default text; OK sends
                // back whatever is in the field at that moment, and Cancel sends no value.
                final View promptView = View
                        .inflate(hostActivity, R.layout.prompt_dialog, null);
                TextView promptMessageLabel = (TextView) promptView
                        .findViewById(R.id.prompt_message_text);
                promptMessageLabel.setText(message);
                EditText promptInputField = (EditText) promptView
                        .findViewById(R.id.prompt_input_field);
                promptInputField.setText(defaultValue);

                new AlertDialog.Builder(hostActivity)
                        .setTitle("Prompt")
                        .setView(promptView)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        String value = ((EditText) promptView
                                                .findViewById(R.id.prompt_input_field))
                                                .getText()
                                                .toString();
                                        result.confirm(value);
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }

                                })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Example: progress 40 makes a hidden bar visible and sets it to 40; 100 hides it,
                // so the next load brings it back from GONE.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The flag depends only on the title, compared case-insensitively: a title such as
                // "Error 404" sets it, and any other or empty title clears it. onPageFinished
                // reads it to pick the page or the 404 layout.
                if (!TextUtils.isEmpty(title) && title.toLowerCase()
                        .contains("error")) {
                    loadError = true;
                } else {
                    loadError = false;
                }
            }


            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }


        };
        //setting to the webview
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page scripts and for the nativeMethod bridge;
        // LOAD_NO_CACHE makes every load go to the network.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启缩放设置
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        settings.setDomStorageEnabled(true);

        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Exposes this fragment's @JavascriptInterface methods, here toActivity, to page scripts
        // under the name nativeMethod.
        webView.addJavascriptInterface(this, "nativeMethod");
        webView.setWebChromeClient(webChromeClient);
        WebViewClient webViewClient = new WebViewClient() {

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageStarted has already shown the web view, so this branch only changes the
                // result when the title marked an error.
                if (!loadError) {
                    webView.setVisibility(View.VISIBLE);
                    noNet404Layout.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.GONE);
                    noNet404Layout.setVisibility(View.VISIBLE);
                }
                // Plain string equality: any other URL, including a redirect or a variant of
                // skillUrl, counts as a second-level page, and while skillUrl is still null every
                // page does.
                if (url.equals(skillUrl)) {
                    //如果是技能页面的一级页面
                    if (hostActivity != null && ((NewTabMainActivity) hostActivity).tabMenu != null) {
                        ((NewTabMainActivity) hostActivity).tabMenu.setVisibility(View.VISIBLE);
                    }
                    if (hostActivity != null && ((NewTabMainActivity) hostActivity).titleLayout != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((NewTabMainActivity) hostActivity)
                                .titleLayout.getLayoutParams();
                        // Top level gives the host's title bar 48 dp and hides this fragment's
                        // back button; the else branch shrinks the bar to 1 dp and shows the back
                        // button instead.
                        layoutParams.height = (int) DensityUtil2.dpToPx(hostActivity, 48);
                        ((NewTabMainActivity) hostActivity).titleLayout.setLayoutParams(layoutParams);
                    }
                    backLayout.setVisibility(View.GONE);
                    LogUtil.logDetail("WebView的一级页面");
                } else {
                    //如果是技能页面的二级页面
                    if (hostActivity != null && ((NewTabMainActivity) hostActivity).tabMenu != null) {
                        ((NewTabMainActivity) hostActivity).tabMenu.setVisibility(View.GONE);
                    }
                    if (hostActivity != null && ((NewTabMainActivity) hostActivity).titleLayout != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((NewTabMainActivity) hostActivity)
                                .titleLayout.getLayoutParams();
                        layoutParams.height = (int) DensityUtil2.dpToPx(hostActivity, 1);
                        ((NewTabMainActivity) hostActivity).titleLayout.setLayoutParams(layoutParams);
                    }
                    backLayout.setVisibility(View.VISIBLE);
                    LogUtil.logDetail("WebView的二级页面");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load starts by showing the page and hiding the 404 layout; loadError
                // keeps the previous page's value until a new title arrives.
                webView.setVisibility(View.VISIBLE);
                noNet404Layout.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }



            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView and reported as handled, so
                // links clicked in the page stay inside the app.
                webView.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    private void hideCustomView() {
        // Returns early when nothing is in fullscreen, so both onHideCustomView and the back
        // button can call it whether or not fullscreen is active.
        if (customView == null) {
            return;
        }

        // Undoes showCustomView step by step: leave fullscreen, take the container off the decor
        // view, clear both fields so a new view will be accepted, then notify the WebView.
        setFullscreen(true);

        ViewGroup decorView = (ViewGroup) hostActivity.getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Can be called before the views exist: the null checks then skip everything except reloading
     * the profile. It needs onAttach to have run, since it reads the Application through
     * hostActivity.
     */
    public void refreshPage() {
        app = (MainApplication) hostActivity.getApplication();
        profileInfo = app.getProfile();
        boolean connected = NetworkUtil.isNetworkAvailable();
        if (webView != null && noNetLayout != null && noNet404Layout != null && skillPresenter != null) {
            // Online: both error layouts are hidden and the links are requested, and their answer
            // loads the page through onH5UrlGet. Offline: only the no-network layout is shown, and
            // the 404 layout keeps its state.
            if (connected) {
                webView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
                noNet404Layout.setVisibility(View.GONE);
                if (profileInfo != null) {
                    skillPresenter.fetchH5Urls(profileInfo);
                }
            } else {
                noNetLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onH5UrlGet(H5URLGet h5Url) {
        LogUtil.log("技能fragment里面获取到的h5Url:" + new Gson().toJson(h5Url));
        // Any other status leaves skillUrl and the current page unchanged.
        if ("success".equals(h5Url.getStatus())) {
            skillUrl = h5Url.getUrl().getSkill();
            webView.loadUrl(skillUrl);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("FragmentSkill + onCreate");
        skillPresenter = new MainPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        LogUtil.log("FragmentSkill + onCreateView");
        rootView = inflater.inflate(R.layout.fragment_skill, container, false);

        initViews();
        // refreshPage runs before setupWebView, so the request for the links is sent before the
        // WebView has its settings and clients.
        refreshPage();
        setupWebView();
        bindButtons();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The bridge is removed before destroy so page scripts no longer reach this fragment
            // while it is torn down.
            webView.removeJavascriptInterface("nativeMethod");
            webView.destroy();
        }
        super.onDestroy();
        LogUtil.log("FragmentSkill + onDestroy");
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("FragmentSkill + onPause");
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("FragmentSkill + onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.log("FragmentSkill + onStop");
    }

    /**
     * JS 调用原生页面的接口，根据传入的类型发送页面跳转事件
     */
    @JavascriptInterface
    public void toActivity(String activityType) {
        // Called from page script on a WebView thread rather than the main thread, so it only
        // posts an EventBus event for the activity to handle; types other than the two below are
        // ignored.
        LogUtil.log("H5传递过来的用于页面跳转的activity名字:"+activityType);
        if ("home_page".equals(activityType)) {//跳转回首页
            org.greenrobot.eventbus.EventBus.getDefault().post(new SkillWebView2ActivityEvent(0));
        } else if ("talking".equals(activityType)) {//跳转到聊天界面
            org.greenrobot.eventbus.EventBus.getDefault().post(new SkillWebView2ActivityEvent(2));
        }
    }


}
