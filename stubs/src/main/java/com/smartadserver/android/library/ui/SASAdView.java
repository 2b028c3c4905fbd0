/*
 * Stand-in for the Smart AdServer SDK's ad view (an ad service, not rebuilt here): a view holding
 * the ad's main web view, which runs the JavaScript it is given on the main thread.
 */
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class SASAdView extends FrameLayout {

    private final WebView mainWebView;

    public SASAdView(Context context) {
        super(context);
        mainWebView = new WebView(context);
        mainWebView.getSettings().setJavaScriptEnabled(true);
        addView(mainWebView);
    }

    public void executeJavascriptOnMainWebView(final String script) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mainWebView.evaluateJavascript(script, null);
            }
        });
    }
}
