/*
 * Shows one page full screen in a WebView with JavaScript on, loading the URL given as the
 * starting intent's "url" extra. The default WebViewClient keeps navigation inside this view.
 */
package com.cydevo.android.pay.sandPay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the bundle's "url": WeChat H5 pay.
 */
public class H5WebActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The starting intent must carry extras that contain "url".
        webView.loadUrl(getIntent().getExtras().getString("url"));
    }
}
