package com.smartadserver.android.library.controller.mraid;

import android.webkit.JavascriptInterface;

import com.smartadserver.android.library.controller.mraid.listener.SASAccelerationListener;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.util.SASUtil;

/**
 * <p>
 * Internal usage only. Class that holds methods used by the MRAID sensor javascript object to access native device sensor capabilities (Accelerometer and compass) and offers calls to the Javascript
 * API callbacks.
 * </p>
 * 
 */
public class SASMRAIDSensorController {
    
    /** Name to use for registering this javascript object in a WebView. */
    public static String MRAID_SENSOR_JS_NAME = "mraidsensor";
    
    /** Tag used for logging. */
    private static final String TAG = "SASMRAIDSensorController";
    
    /**
     * Not read anywhere in this class.
     */
    final int INTERVAL = 1000;
    
    /** Reference to the ad view holding the main Webview and calling this controller. */
    private SASAdView mAdView;
    /**
     * Owns sensor registration; this controller only keeps the wanted-state flags and forwards
     * events.
     */
    private SASAccelerationListener mAcceleratorListener;
    
    private float mLastX = 0;
    private float mLastY = 0;
    private float mLastZ = 0;
    
    /**
     * Flags record what the ad script asked for, so enableListeners can restore exactly those
     * after disableListeners.
     */
    private boolean mShakeEnabled = false;
    private boolean mTiltEnabled = false;
    private boolean mHeadingEnabled = false;
    
    
    /**
     * <p>
     * Constructor to use when creating a new SASMRAIDSensorController Object
     * </p>
     * 
     * @param adView reference to the ad view holding the main Webview and calling this controller.
     */
    public SASMRAIDSensorController(SASAdView adView) {
        mAdView = adView;
        // The listener gets this controller back so it can call onShake, onTilt and
        // onHeadingChange.
        mAcceleratorListener = new SASAccelerationListener(adView.getContext(), SASMRAIDSensorController.this);
        // Starts with no sensors tracked until the ad script asks.
        init();
    }
    
    /**
     * <p>
     * Disables all the listeners.
     * </p>
     */
    public void disableListeners() {
        // Flags are left untouched here, unlike init, so a later enableListeners resumes the same
        // set.
        mAcceleratorListener.stopAllListeners();
    }
    
    /**
     * <p>
     * Restores the listeners which were enabled.
     * </p>
     */
    public void enableListeners() {
        if (mShakeEnabled) {
            mAcceleratorListener.startTrackingShake();
        }
        if (mTiltEnabled) {
            mAcceleratorListener.startTrackingTilt();
        }
        if (mHeadingEnabled) {
            mAcceleratorListener.startTrackingHeading();
        }
    }
    
    /**
     * Gets the heading.
     * 
     * @return the heading in radians.
     */
    public float getHeading() {
        return mAcceleratorListener.getHeading();
    }
    
    /**
     * Returns the last tilt values as a javascript object literal.
     */
    public String getTilt() {
        // Values are quoted, so script receives strings, e.g. { x : "0.5", y : "0.0", z : "9.8"}.
        // Before any onTilt this reports zeros.
        return "{ x : \"" + mLastX + "\", y : \"" + mLastY + "\", z : \"" + mLastZ + "\"}";
    }
    
    /**
     * <p>
     * Initialization method for the javascript object: stops all the listeners and resets the tracking flags.
     * </p>
     */
    public void init() {
        // Also clears the flags, so a later enableListeners restarts nothing.
        mAcceleratorListener.stopAllListeners();
        mShakeEnabled = false;
        mTiltEnabled = false;
        mHeadingEnabled = false;
    }
    
    public boolean isTrackingHeading() {
        return mHeadingEnabled;
    }
    
    public boolean isTrackingShake() {
        return mShakeEnabled;
    }
    
    public boolean isTrackingTilt() {
        return mTiltEnabled;
    }
    
    /**
     * Sends the onHeadingChange event to the Javascript MRAID controller on the main ad Webview
     * 
     * @param heading the new heading value in radians
     */
    public void onHeadingChange(float heading) {
        
        // Converts radians to whole degrees, truncating toward zero: 1.0 rad gives 57.
        int headingInDegrees = (int) (heading * (180 / Math.PI));
        String command = "mraid.fireHeadingChangeEvent(" + headingInDegrees + ");";
        mAdView.executeJavascriptOnMainWebView(command);
    }
    
    /** Sends the onShake event to the Javascript MRAID controller on the main ad Webview */
    public void onShake() {
        String command = "mraid.fireShakeEvent()";
        mAdView.executeJavascriptOnMainWebView(command);
    }
    
    /**
     * <p>
     * Sends the onTilt event to the Javascript MRAID controller on the main ad Webview.
     * </p>
     * 
     * @param x tilt value on the X axis
     * @param y tilt value on the Y axis
     * @param z tilt value on the Z axis
     */
    public void onTilt(float x, float y, float z) {
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        
        // getTilt is called after the fields are set, so the event carries the new values.
        String command = "mraid.fireTiltChangeEvent(" + getTilt() + ")";
        mAdView.executeJavascriptOnMainWebView(command);
    }
    
    // --------------------------------------------------------------------------------------------------------------------
    // MRAID JAVASCRIPT API
    // --------------------------------------------------------------------------------------------------------------------
    
    /** Registers for the heading sensor */
    @JavascriptInterface
    public void startHeadingListener() {
        SASUtil.logDebug(TAG, "startHeadingListener");
        
        // The flag is set before tracking starts so the state survives a disable and enable cycle.
        mHeadingEnabled = true;
        mAcceleratorListener.startTrackingHeading();
    }
    
    /** Registers for the shake event */
    @JavascriptInterface
    public void startShakeListener() {
        SASUtil.logDebug(TAG, "startShakeListener");
        
        mShakeEnabled = true;
        mAcceleratorListener.startTrackingShake();
    }
    
    /** Registers for the tilt event */
    @JavascriptInterface
    public void startTiltListener() {
        SASUtil.logDebug(TAG, "startTiltListener");
        
        mTiltEnabled = true;
        mAcceleratorListener.startTrackingTilt();
    }
    
    /** Unregisters from the heading event */
    @JavascriptInterface
    public void stopHeadingListener() {
        SASUtil.logDebug(TAG, "stopHeadingListener");
        
        // Flag cleared first so enableListeners will not restart heading tracking.
        mHeadingEnabled = false;
        mAcceleratorListener.stopTrackingHeading();
    }
    
    /** Unregisters from the shake event */
    @JavascriptInterface
    public void stopShakeListener() {
        SASUtil.logDebug(TAG, "stopShakeListener");
        
        mShakeEnabled = false;
        mAcceleratorListener.stopTrackingShake();
    }
    
    /** Unregisters from the tilt event */
    @JavascriptInterface
    public void stopTiltListener() {
        SASUtil.logDebug(TAG, "stopTiltListener");
        mTiltEnabled = false;
        mAcceleratorListener.stopTrackingTilt();
    }
}
