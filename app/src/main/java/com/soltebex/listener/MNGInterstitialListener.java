package com.soltebex.listener;

/**
 * An interstitial first reports load or failure, then reports disappearance once shown and
 * dismissed.
 */
public interface MNGInterstitialListener {

    /** Called when an interstitial is ready to be displayed
     *
     */
    void interstitialDidLoad();

    /** Called when ad is not yet loaded or on error;
     * @param e error
     */
    void interstitialDidFail(Exception e);


    /** Called when the ad Disappears from the screen
     *
     */
    void interstitialDisappear();
}
