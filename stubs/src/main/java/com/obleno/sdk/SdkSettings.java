/*
 * Stand-in for the Obleno audio-ad SDK's settings (an ad service, not rebuilt here): the zone
 * config, an XML element whose attributes are the settings, fetched from the stand-in server and
 * kept in the SDK's preferences.
 */
package com.obleno.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

public class SdkSettings {

    private static final SdkSettings instance = new SdkSettings();

    private final Map<String, String> values = new HashMap<>();
    private SharedPreferences preferences;

    public static SdkSettings getInstance() {
        return instance;
    }

    public void loadFromPreferences(Context context) {
        preferences = context.getSharedPreferences("obleno_sdk", Context.MODE_PRIVATE);
        String saved = preferences.getString("zc", null);
        if (saved != null) {
            try {
                parse(saved);
            } catch (Exception e) {
                values.clear();
            }
        }
    }

    /** Fetches the zone config on SdkIdentifiers.executor and calls back from there. */
    public void requestZc(final String fileName, final Callback2 callback) {
        SdkIdentifiers.executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL("http://127.0.0.1:" + StandInServer.PORT + "/obleno/zc/" + fileName).openStream()) {
                    String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    parse(xml);
                    if (preferences != null) {
                        preferences.edit().putString("zc", xml).apply();
                    }
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    private synchronized void parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        parser.nextTag();
        values.clear();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            values.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
    }

    private synchronized boolean flag(String name) {
        return Boolean.parseBoolean(values.get(name));
    }

    private synchronized long number(String name) {
        String value = values.get(name);
        return value == null ? 0 : Long.parseLong(value);
    }

    public boolean isGeolocationEnabled() {
        return flag("geolocation");
    }

    public int getGpsDecimalNumbers() {
        return (int) number("gpsDecimals");
    }

    public boolean isInteractiveAdsEnabled() {
        return flag("interactiveAds");
    }

    public boolean isSonarEnabled() {
        return flag("sonar");
    }

    public boolean isSonarProfileEnabled() {
        return flag("sonarProfile");
    }

    public long getSonarDynamicUploadInterval() {
        return number("sonarDynamicUploadInterval");
    }

    public long getSonarPollingInterval() {
        return number("sonarPollingInterval");
    }

    public boolean isSonarTrackingEnabled() {
        return flag("sonarTracking");
    }

    public boolean isSonarSelfDeclaredEnabled() {
        return flag("sonarSelfDeclared");
    }

    public synchronized String getMetricsUrl() {
        return values.get("metricsUrl");
    }

    public int getTimeoutCompanionRequest() {
        return (int) number("timeoutCompanionRequest");
    }

    public int getFallbackRefreshInterval() {
        return (int) number("fallbackRefreshInterval");
    }

    public interface Callback2 {
        void onSuccess();

        void onError(Exception e);
    }
}
