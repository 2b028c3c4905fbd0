/* Stand-in for the SolteBex ad SDK's request analytics: it records to the SDK's log, sends nothing. */
package com.soltebex.util;

import android.content.Context;

public class MNGRequestAnalyticsManager {

    private static final MNGRequestAnalyticsManager INSTANCE = new MNGRequestAnalyticsManager();

    public static MNGRequestAnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void addRequest(String placementId, Context context) {
        MNGDebugLog.d("MNGRequestAnalytics", "request " + placementId);
    }
}
