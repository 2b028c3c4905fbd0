package com.soltebex.listener;

import com.soltebex.MNGNativeObject;

/**
 * The object is passed on load, so the listener need not query the adapter afterwards.
 */
public interface MNGNativeListener {
    /** Called when native is loaded; Then one can get the native object
     * @param object the loaded native object
     */
    void nativeObjectDidLoad(MNGNativeObject object);

    void nativeObjectDidFail(Exception e);

}
