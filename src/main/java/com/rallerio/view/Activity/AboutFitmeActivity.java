/*
 * Shows one web page in a WebView under a header whose title follows the page title and whose back
 * arrow closes the screen. onCreate binds the views, moves the header below the translucent status
 * bar, configures the settings and both WebView clients, then loads the page. The webView field is
 * shared by every lifecycle method. onPause and onResume report to the analytics agent and forward
 * to the WebView. onDestroy detaches and destroys the WebView, then clears the field so the null
 * checks in the pause and resume helpers skip it.
 */
package com.rallerio.view.Activity;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.setting.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @desc 关于我们网页页面
 */
public class AboutFitmeActivity extends Activity {
    private RelativeLayout headerLayout;
    private TextView titleText;
    private ImageView backImage;
    //标记webView，方便销毁
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarColor(this, R.color.colorPrimary);
        setContentView(R.layout.activity_about_fitme);
        // bindViews must run before the helpers below, because adjustStatusBarMargin, setupWebView
        // and setupBackButton all dereference the view fields it fills.
        bindViews();
        adjustStatusBarMargin();
        setupWebView();
        setupBackButton();
    }

    /**
     * Reads the system status bar height by resource name and uses it as the header's top margin,
     * so the header clears the translucent bar. If the resource is missing (id 0) or the device is
     * older than KitKat, the height stays 0 and the top margin is 0.
     */
    private void adjustStatusBarMargin() {
        int statusBarHeight = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The cast holds only while the header's parent in the layout is a RelativeLayout.
        // setLayoutParams re-applies the params so the new margin takes effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        headerLayout.setLayoutParams(layoutParams);
    }

    private void setupBackButton() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutFitmeActivity.this.finish();
            }
        });
    }

    private void setupWebView() {
        configureWebSettings();
        configureWebViewClient();
        configureWebChromeClient();
        webView.setClickable(true);
        // The listener returns false, so it never consumes a touch; the WebView's own scrolling
        // and link handling still receive every event.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The page loads last, after the settings and both clients are in place, so the first
        // request already uses the no-cache mode and the handlers below.
        webView.loadUrl("http://www.app-vendor.example/");
    }

    private void configureWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Answers an HTTP auth challenge only when the handler allows stored credentials
                // and the WebView holds a pair for this host and realm with exactly two entries,
                // user then password. In every other case, including no saved pair, the request is
                // cancelled.
                if (handler.useHttpAuthUsernamePassword()) {
                    String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
                    if (credentials != null && credentials.length == 2) {
                        handler.proceed(credentials[0], credentials[1]);
                        return;
                    }
                }
                handler.cancel();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so a page with a bad certificate is not
                // shown.
                handler.cancel();
            }
        });
    }

    private void configureWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, "www.baidu.com", "aa", result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Fits the title into the header: a title longer than 14 characters keeps its
                // first 14 and gains an ellipsis. For example, a 20-character title is shown as 15
                // characters, while a 10-character title is shown unchanged.
                if (title.length() > 14) {
                    titleText.setText(title.substring(0, 14) + "…");
                } else {
                    titleText.setText(title);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(AboutFitmeActivity.this) {
                    @Override
                    protected void onDraw(Canvas canvas) {
                        super.onDraw(canvas);
                        Paint paint = new Paint();
                        paint.setColor(Color.GREEN);
                        paint.setTextSize(15);
                        canvas.drawText("新建窗口", 10, 10, paint);
                    }
                };
                newWebView.getSettings().setAllowFileAccess(false);
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(400, 600);
                layoutParams.gravity = Gravity.CENTER;
                webView.addView(newWebView, layoutParams);
                // The child must be set on the transport before sendToTarget; otherwise the new
                // window has no view to load into.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
    }

    /**
     * JavaScript and multiple windows must both be on for onCreateWindow to be reached. DOM
     * storage, the database and the app cache let page scripts keep data, while the LOAD_NO_CACHE
     * mode at the end still sends each page request to the network. A wide viewport plus overview
     * mode scale the page to the screen width.
     */
    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否允许访问文件数据
        webSettings.setAllowFileAccess(false);
        // 自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //  缓存模式如下：
        //  LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //  LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        //  LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //  LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void bindViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        webView = (WebView) findViewById(R.id.web_view_fitme);
        backImage = (ImageView) findViewById(R.id.image_back);
        titleText = (TextView) findViewById(R.id.text_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    /**
     * The WebView is removed from its parent before destroy, so the view tree no longer holds a
     * destroyed view. Nulling the field turns later calls to this method and to the pause and
     * resume helpers into no-ops.
     */
    private void destroyWebView() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle;
        // Back steps through the WebView history while it has one. Only when no history is left
        // does the key reach the default Activity handling, which closes the screen. For example,
        // after following two links, two presses return to the start page and a third closes it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume, so both calls refer to one page.
        MobclickAgent.onPageEnd("关于我们页");
        MobclickAgent.onPause(this);
        pauseWebView();
    }

    private void pauseWebView() {
        if (webView != null) {
            // Pauses this WebView's processing while the screen is in the background;
            // resumeWebView undoes it when the screen returns.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("关于我们页");
        MobclickAgent.onResume(this);
        resumeWebView();
    }

    private void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }
}
