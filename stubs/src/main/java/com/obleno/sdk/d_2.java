/*
 * Stand-in for the Obleno audio-ad SDK's public facade (an ad service, not rebuilt here), under
 * the names the app calls: log categories, init for an account and zone, the companion-view
 * settings and the companion ad shown again. It keeps what it is told.
 */
package com.obleno.sdk;

import android.app.Application;

import com.obleno.sdk.logging.LogLevel;
import com.obleno.sdk.logging.SonarLog;

public class d_2 {

    static String accountId;
    static String zoneId;
    static g_2 environment;
    static com.obleno.sdk.companionView.b_2 companionSettings;
    static h_2 companion;

    public static void a(LogLevel level) {
        SonarLog.enable(level);
    }

    public static void a(Application application, String accountId, String zoneId, g_2 environment, e_2 config) {
        d_2.accountId = accountId;
        d_2.zoneId = zoneId;
        d_2.environment = environment;
    }

    public static void a(com.obleno.sdk.companionView.b_2 settings) {
        companionSettings = settings;
    }

    public static void a(h_2 item) {
        companion = item;
        SonarLog.log(LogLevel.INFORMATIONAL, "OblenoSDK", "companion ad shown again");
    }
}
