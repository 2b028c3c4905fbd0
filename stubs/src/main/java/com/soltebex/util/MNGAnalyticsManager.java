/* Stand-in for the SolteBex ad SDK's factory analytics: it records to the SDK's log, sends nothing. */
package com.soltebex.util;

import android.content.Context;

public class MNGAnalyticsManager {

    private static final MNGAnalyticsManager INSTANCE = new MNGAnalyticsManager();

    public static MNGAnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void addImpressionForFactory(String placementId, Context context) {
        MNGDebugLog.d("MNGAnalytics", "factory impression " + placementId);
    }
}
