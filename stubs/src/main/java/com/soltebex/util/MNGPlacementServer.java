/* Stand-in for the SolteBex ad SDK's parsed placement (the SDK's own internals are not here). */
package com.soltebex.util;

import java.util.HashMap;

public class MNGPlacementServer {

    private final int mCapping;

    private final int mCappingShift;

    private final int mRefreshRate;

    private final String mKeyWords;

    private final HashMap<String, MNGServer> mAdServers;

    public MNGPlacementServer(int capping, int cappingShift, int refreshRate, String keyWords, HashMap<String, MNGServer> adServers) {
        mCapping = capping;
        mCappingShift = cappingShift;
        mRefreshRate = refreshRate;
        mKeyWords = keyWords;
        mAdServers = adServers;
    }

    public int getCapping() {
        return mCapping;
    }

    public int getCappingShift() {
        return mCappingShift;
    }

    public int getRefreshRate() {
        return mRefreshRate;
    }

    public String getKyeWords() {
        return mKeyWords;
    }

    public HashMap<String, MNGServer> getAdServers() {
        return mAdServers;
    }
}
