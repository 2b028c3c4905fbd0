/* Stand-in for the SolteBex ad SDK's impression analytics: it records to the SDK's log, sends nothing. */
package com.soltebex.util;

import android.content.Context;

import com.soltebex.MNGCreativeData;

public class MNGImpressionAnalyticsManager {

    private static final MNGImpressionAnalyticsManager INSTANCE = new MNGImpressionAnalyticsManager();

    public static MNGImpressionAnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void addImpression(String placementId, MNGImpressionAnalyticsType type, MNGCreativeData creativeData, int priority, Context context) {
        MNGDebugLog.d("MNGImpressionAnalytics", type + " " + placementId + " priority " + priority);
    }
}
