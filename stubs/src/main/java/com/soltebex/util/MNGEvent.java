/* Stand-in for the SolteBex ad SDK's debug event: one request and its adapters' attempts. */
package com.soltebex.util;

import android.content.Context;

import java.util.ArrayList;

public class MNGEvent {

    private final String mDescription;

    private final ArrayList<Object> mDetails = new ArrayList<>();

    private String mStatus;

    public MNGEvent(Context context, String placementId, String request, int currentCapping, int maxCapping, MNGPreference preference) {
        mDescription = placementId + " " + request + " capping " + currentCapping + "/" + maxCapping
                + " keywords " + (preference == null ? null : preference.getKeyword());
    }

    public void addExtra(int width, int height) {
        mDetails.add(width + "x" + height);
    }

    public void addExtra(boolean autoDisplay) {
        mDetails.add("autoDisplay " + autoDisplay);
    }

    public void addStack(MNGStack stack) {
        mDetails.add(stack);
    }

    public void onEnd(String status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        return mDescription + " " + mDetails + " status " + mStatus;
    }
}
