/* Stand-in for the SolteBex ad SDK's record of one adapter's attempt in a debug event. */
package com.soltebex.util;

public class MNGStack {

    private final String mServerName;

    private final String mPriority;

    private String mTimeout;

    private String mStatus;

    public MNGStack(String serverName, String priority) {
        mServerName = serverName;
        mPriority = priority;
    }

    public void onStart(String timeout) {
        mTimeout = timeout;
    }

    public void onEnd(String status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        return mPriority + ":" + mServerName + " timeout " + mTimeout + " status " + mStatus;
    }
}
