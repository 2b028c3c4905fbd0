/* Stand-in for the SolteBex ad SDK's guard that keeps one interstitial on screen at a time. */
package com.soltebex.util;

public class MNGInterstitialManager {

    private static final MNGInterstitialManager INSTANCE = new MNGInterstitialManager();

    private boolean mShown;

    public static MNGInterstitialManager getInstance() {
        return INSTANCE;
    }

    public void setInterstitialShowen(boolean shown) {
        mShown = shown;
    }

    public boolean shouldIgnore() {
        return mShown;
    }
}
