/* Stand-in for the SolteBex ad SDK's debug-event upload: it records to the SDK's log, sends nothing. */
package com.soltebex.util;

import android.content.Context;

public class MNGEventAnalyticsManager {

    private static final MNGEventAnalyticsManager INSTANCE = new MNGEventAnalyticsManager();

    public static MNGEventAnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void addEvent(MNGEvent event, Context context) {
        MNGDebugLog.d("MNGEventAnalytics", "event " + event);
    }
}
