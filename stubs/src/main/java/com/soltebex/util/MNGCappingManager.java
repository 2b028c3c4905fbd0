/*
 * Stand-in for the SolteBex ad SDK's frequency capping (the SDK's own internals are not here):
 * per placement, the maximum and the current index, in memory. The capping shift is not used.
 */
package com.soltebex.util;

import java.util.HashMap;

public class MNGCappingManager {

    private static final MNGCappingManager INSTANCE = new MNGCappingManager();

    private final HashMap<String, Integer> mMaxCapping = new HashMap<>();

    private final HashMap<String, Integer> mCurrentIndex = new HashMap<>();

    public static MNGCappingManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getMaxCapping(String placementId) {
        Integer max = mMaxCapping.get(placementId);
        return max == null ? 0 : max;
    }

    public synchronized void setMaxCapping(String placementId, int max, int cappingShift) {
        mMaxCapping.put(placementId, max);
    }

    public synchronized int getCurrentCappingIndex(String placementId) {
        Integer index = mCurrentIndex.get(placementId);
        return index == null ? 0 : index;
    }

    public synchronized void setCurrentCappingIndex(String placementId, int index) {
        mCurrentIndex.put(placementId, index);
    }

    public synchronized void decreaseCurrentCappingIndex(String placementId) {
        setCurrentCappingIndex(placementId, getCurrentCappingIndex(placementId) - 1);
    }
}
