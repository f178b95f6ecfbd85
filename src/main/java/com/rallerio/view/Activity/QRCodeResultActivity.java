/*
 * Builds a bare WebView in code as the whole content view; setting a WebViewClient keeps link
 * navigation inside that view instead of passing it to another app.
 */
package com.rallerio.view.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Opens the address handed in the "result" extra. */
public class QRCodeResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("result"));
    }
}
