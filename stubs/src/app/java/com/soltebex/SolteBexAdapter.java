/*
 * Stand-in for the SolteBex ad SDK's adapter base (the SDK's own internals are not here; this
 * folder compiles with the app, whose MNGAdapter it extends). Used plain, it is the fallback for a
 * network whose SDK is missing: like every network adapter here, it answers no fill (the create
 * calls return MNGAdapter's false), so the factory goes on to the next priority.
 */
package com.soltebex;

import android.content.Context;

import com.soltebex.util.SolteBexType;

import java.util.HashMap;

public class SolteBexAdapter extends MNGAdapter {

    private HashMap<String, String> mServers;

    private SolteBexType mType;

    private boolean mInterstitialConsumed;

    public SolteBexAdapter(Context context) {
        super(context);
    }

    protected SolteBexAdapter(Context context, HashMap<String, String> servers, int timeOut) {
        super(context);
        mServers = servers;
        mTimeOut = timeOut;
    }

    public MNGCreativeData getCreativeData() {
        return null;
    }

    public Object getRenderer() {
        return null;
    }

    public HashMap<String, String> getServers() {
        return mServers;
    }

    public void setAdServerPriority(int priority) {
    }

    public void setIsInterstitial(boolean interstitial) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setRequestType(SolteBexType type) {
        mType = type;
    }

    public SolteBexType getType() {
        return mType;
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    public boolean isInterstitialConsumed() {
        return mInterstitialConsumed;
    }

    public void interstitialConsumed() {
        mInterstitialConsumed = true;
    }
}
