/*
 * Stand-in for the Obleno audio-ad SDK's "Sonar" device profiling (an ad service, not rebuilt
 * here): once started it takes the stream URL as it is, and keeps the last URL it is told.
 */
package com.obleno.sdk.sonar;

import android.content.Context;

import com.obleno.sdk.context.tracking.ContextRegistry;

public class SonarManager {

    private static final SonarManager instance = new SonarManager();

    private Config config;
    private String lastUrl;

    public static SonarManager getInstance() {
        return instance;
    }

    public void start(Context context, ContextRegistry registry, Config config) {
        this.config = config;
    }

    public String decorateUrl(String url) {
        return config != null ? url : null;
    }

    public void setLastUrl(String url) {
        lastUrl = url;
    }

    public class Config {
        public boolean predictionEnabled;
        public boolean dynamicEnabled;
        public boolean pollingEnabled;
        public boolean trackingEnabled;
    }
}
