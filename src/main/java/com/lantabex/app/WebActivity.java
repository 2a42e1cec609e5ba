/*
 * Builds a full-screen WebView with JavaScript on and loads the url extra, using the userAgent
 * extra as the browser's user agent and sending the referer extra as a Referer header. Either
 * extra is left out when null or empty.
 */
package com.lantabex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays an embedded item as a web page.
 */
public class WebActivity extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);

        String userAgent = getIntent().getStringExtra("userAgent");
        if (userAgent != null && !userAgent.isEmpty()) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        Map<String, String> headers = new HashMap<String, String>();
        String referer = getIntent().getStringExtra("referer");
        if (referer != null && !referer.isEmpty()) {
            headers.put("Referer", referer);
        }
        webView.loadUrl(getIntent().getStringExtra("url"), headers);
    }
}
