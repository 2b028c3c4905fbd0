package com.soltebex.listener;

import android.view.View;

import com.soltebex.util.MNGFrame;

/**
 * Callbacks an adapter sends for banner requests; the same index argument is named for native ads
 * here.
 */
public interface MNGBannerListener {

    /** Called when a banner ad load was successful
     * @param view view of the ad
     * @param nativeAdIndex index of the native ad
     *
     */
    void bannerDidLoad(View view, int nativeAdIndex);

    /** Called on error detected during the loading process
     * @param e the error exception
     */
    void bannerDidFail(Exception e);

    /** Called when a banner is resizing.
     * @param frame the new frame
     *
     */
    void bannerResize(MNGFrame frame);
}
