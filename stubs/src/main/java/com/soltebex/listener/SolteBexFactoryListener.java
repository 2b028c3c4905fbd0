/*
 * Stand-in for the SolteBex ad SDK's result callback from a SolteBexFactory to the app (the
 * factory calls it through its mListener; the SDK's own type is not here). A listener takes
 * only the results it wants.
 */
package com.soltebex.listener;

import android.view.View;

import com.soltebex.MNGNativeObject;
import com.soltebex.util.SolteBexType;

import java.util.ArrayList;

public interface SolteBexFactoryListener {

    default void adapterDidLoad(View view) {
    }

    default void adapterDidFail(Exception e) {
    }

    default void clicked() {
    }

    default void onNativeLoaded(MNGNativeObject nativeObject, SolteBexType type) {
    }

    default void nativeDidFail(Exception e) {
    }

    default void onNativeCollectionLoaded(ArrayList<MNGNativeObject> nativeObjects) {
    }

    default void nativeCollectionDidFail(Exception e) {
    }

    default void infeedDidLoad(View view) {
    }

    default void infeedDidFail(Exception e) {
    }

    default void interstitialDidLoad() {
    }

    default void interstitialDidFail(Exception e) {
    }

    default void interstitialDisappear() {
    }

    default void onRefreshSucceed() {
    }

    default void onRefreshFailed(Exception e) {
    }
}
