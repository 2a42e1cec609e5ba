/*
 * Shows a web page in an activity whose toolbar title and start URL come from the intent extras
 * "titulo" and "urlButton". A WebChromeClient passes load progress to a progress bar and sends the
 * page's console output to the log. It also answers the page's JavaScript dialogs without drawing
 * any: alerts are confirmed, and confirm and prompt boxes are cancelled. A WebViewClient logs load
 * errors and stops the load on any certificate error. JavaScript and DOM storage are switched on
 * before the URL is loaded, and the screen is then reported to the application's analytics
 * tracker.
 */
package com.lantabex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lantabex.AnalyticsApplication;
import com.lantabex.R;

public class WebViewPaginaPagosActivity extends Activity {

    private WebView webView;
    private ProgressBar progress;

    /**
     * Builds the views and installs both WebView clients and all settings before loading the URL,
     * so the first request already runs with the clients, JavaScript and storage in place.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagos_webview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("titulo"));

        webView = findViewById(R.id.fullscreen_content);
        progress = findViewById(R.id.progressCompra);

        WebChromeClient webClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is passed to the bar unscaled.
                progress.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                String message = cmsg.message()
                        +" -- From line "
                        +cmsg.lineNumber()+" of "
                        +cmsg.sourceId() ;
                Log.d("Dragons Feel", message);
                return super.onConsoleMessage(cmsg);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // The alert is not shown; it is confirmed so the page's script goes on.
                result.confirm();
                return true;
            }

            // Cancelling makes the page's confirm() return false, and returning true tells the
            // WebView the dialog is handled, so none is drawn.
            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url,
                                      String message, String defaultValue, JsPromptResult result) {
                // Cancelling makes the page's prompt() return null, as if the user had dismissed
                // it.
                result.cancel();
                return true;
            }
        };

        webView.setWebChromeClient(webClient);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            public void onReceivedError(WebView view, int errorCodes, String description, String failingUrl)
            {
                Log.d("WebView","Error "+description);
                super.onReceivedError(view, errorCodes, description, failingUrl);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                Log.d("WebView","Error SSL "+error.toString());
                // Cancelling refuses the certificate and stops the load, so a page with any
                // certificate error is not shown.
                handler.cancel();
            }
        });

        // Mixed content mode exists only from API 21, so older versions skip this call. The
        // payment page loads no resource over plain http.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The console, progress and dialog hooks above only see script activity because JavaScript
        // is on here; scripts may also open windows without a user gesture.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        //Habilitamos la cache para obtener un mejor rendimiento
        String path = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCachePath(path);
        webView.getSettings().setDomStorageEnabled(true);

        webView.loadUrl(getIntent().getStringExtra("urlButton"));
        ((AnalyticsApplication) getApplication()).trackScreenname(this, getClass().getName(),"pantalla");
    }

    public void onResume(){
        super.onResume();
    }
}
