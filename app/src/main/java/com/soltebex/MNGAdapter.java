package com.soltebex;

import android.content.Context;

import com.soltebex.listener.MNGBannerListener;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInfeedListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.listener.MNGNativeCollectionListener;
import com.soltebex.listener.MNGNativeListener;
import com.soltebex.listener.MNGRefreshListener;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

/**
 * Base for ad network adapters. Every create/display/query method returns false here, so a
 * subclass that does not override one reports that format as unsupported rather than failing.
 */
public abstract class MNGAdapter {

    protected String TAG;

    protected Context mContext;

    protected MNGBannerListener mBannerListener;

    protected MNGInterstitialListener mInterstitialListener;

    protected MNGNativeListener mNativeListener;

    protected MNGNativeCollectionListener mNativeCollectionListener;

    protected MNGInfeedListener mInfeedListener;

    protected MNGClickListener mClickListener;

    protected MNGRefreshListener mRefreshListener;

    /**
     * Never set in this class; subclasses decide its unit and use.
     */
    protected int mTimeOut;

    /** Creates a new MNGAdapter.
     * @param context the context used by the adapter
     */
    public MNGAdapter(Context context){
        mContext = context;
        // Taken from the runtime class, so each subclass logs under its own name without setting
        // TAG itself.
        TAG = getClass().getSimpleName();
    }

    /** Creates a banner ad.
     * @param frame the frame to place the ad
     * @param pref ad format and request parameters
     *
     * @return true if banner ad was created, false otherwise
     */
    public boolean createBanner(MNGFrame frame, MNGPreference pref) {
        // Default means this adapter cannot serve banners; callers should fall back on false.
        return false;
    }

    /** Creates an infeed ad.
     * @param frame : frame to place your ad
     * @param pref : ad format and request parameters
     *
     * @return true if infeed ad was created, false otherwise
     */
    public boolean createInfeed(MNGFrame frame, MNGPreference pref) {
        return false;
    }

    /** Creates an interstitial ad
     * @param preference ad format and request parameters
     * @param withOverlay whether to display an overlay
     * @return true if interstitial ad was created, false otherwise
     */
    public boolean createInterstitial(MNGPreference preference, boolean withOverlay) {
        // withOverlay is ignored here; only overriding adapters give it meaning.
        return false;
    }

    /** Creates a native ad with the provided preferences
     * @param preference ad format and request parameters
     *
     * @return true if native ad was created, false otherwise
     *
     */
    public boolean createNative(MNGPreference preference){
        return false;
    }

    /** Creates a collection of native ads
     * @param index index of native ad
     * @param  preference ad format and request parameters
     *
     * @return true if native ad was created, false otherwise
     *
     */
    public boolean createNativeCollection(int index, MNGPreference preference) {
        // index is ignored here; overriding adapters decide how it relates to a collection
        // request.
        return false;
    }

    /** Displays an interstitial ad.
     *
     * @return true if interstitial was displayed, false otherwise
     */
    public boolean displayInterstitial() {
        return false;
    }


    /** Queries for interstitial readiness
     *
     * @return true if interstitial is ready, false otherwise
     */
    public boolean isInterstitialReady() {
        // Defaults to not ready, so callers should not call displayInterstitial on this base
        // adapter.
        return false;
    }

    /** Releases the listeners to prevent leaks
     *
     */
    protected void releaseMemory(){
        // Drops every listener so the adapter no longer holds the caller's objects; mContext is
        // kept, so this does not release the context. Callbacks fired after this point find null
        // listeners.
        mBannerListener = null;
        mInterstitialListener = null;
        mNativeListener = null;
        mNativeCollectionListener = null;
        mClickListener = null;
        mInfeedListener = null;
        mRefreshListener = null;
    }

    /** Registers for banner callback
     * @param listener is callback for banners
     *
     */
    public void setBannerListener(MNGBannerListener listener) {
        // Replaces any earlier listener; passing null clears it.
        this.mBannerListener = listener;
    }

    /** Registers for clicks on ads
     * @param clickListener click listener
     *
     */
    public void setClickListener(MNGClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /** Registers for callbacks for infeed
     * @param listener infeed callback
     *
     */
    public void setInfeedListener(MNGInfeedListener listener) {
        this.mInfeedListener = listener;
    }

    /** Registers for interstitial callbacks
     * @param listener interstitial callback
     *
     */
    public void setInterstitialListener(MNGInterstitialListener listener) {
        this.mInterstitialListener = listener;
    }

    /** Registers for native ads collections callbacks
     * @param listener native collection callbacks
     *
     */
    public void setNativeCollectionListener(MNGNativeCollectionListener listener) {
        this.mNativeCollectionListener = listener;
    }

    /** Registers for native ads callbacks
     * @param listener native callback
     *
     */
    public void setNativeListener(MNGNativeListener listener) {
        this.mNativeListener = listener;
    }

    /** Registers for ad refresh;
     * @param refreshListener refresh callback
     *
     */
    public void setRefreshListener(MNGRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

}
