package com.soltebex.listener;

import com.soltebex.MNGNativeObject;

import java.util.ArrayList;

/**
 * The failure callback covers the whole request, not single items of the collection.
 */
public interface MNGNativeCollectionListener {
    /** Called on success
     * @param objects the loaded native objects
     */
    void nativeAdCollectionDidLoad(ArrayList<MNGNativeObject> objects);
    /** Called when the whole request failed
     * @param e the error exception
     */
    void nativeAdCollectionDidFail(Exception e);

}
