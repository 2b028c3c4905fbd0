/*
 * Stand-in for the Obleno audio-ad SDK's public facade (an ad service, not rebuilt here), under
 * the names the app calls: log categories, init for an account and zone, the companion-view
 * settings and the companion ad shown again. Its init starts the SDK's session for the zone (this
 * folder compiles with the app, whose session classes it starts).
 */
package com.obleno.sdk;

import android.app.Application;

import com.obleno.sdk.logging.LogLevel;
import com.obleno.sdk.logging.SonarLog;
import com.obleno.sdk.session.ForegroundTracker;
import com.obleno.sdk.session.SessionManager;

public class d_2 {

    static SessionManager session;
    static com.obleno.sdk.companionView.b_2 companionSettings;
    static h_2 companion;

    public static void a(LogLevel level) {
        SonarLog.enable(level);
    }

    /** The zone names the session and its config; the account is the player it reports as. */
    public static void a(Application application, final String accountId, final String zoneId, g_2 environment, e_2 config) {
        ForegroundTracker.register(application);
        session = new SessionManager(application, config) {
            {
                locationState.sessionId = zoneId;
                locationState.playerId = accountId;
                initialize();
            }
        };
    }

    public static void a(com.obleno.sdk.companionView.b_2 settings) {
        companionSettings = settings;
    }

    public static void a(h_2 item) {
        companion = item;
        SonarLog.log(LogLevel.INFORMATIONAL, "OblenoSDK", "companion ad shown again");
    }
}
