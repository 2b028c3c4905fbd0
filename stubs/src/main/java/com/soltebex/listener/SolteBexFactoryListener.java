/*
 * Stand-in for the SolteBex ad SDK's result callback from a SolteBexFactory to the app (the
 * factory calls it through its mListener; the SDK's own type is not here).
 */
package com.soltebex.listener;

import android.view.View;

import com.soltebex.MNGNativeObject;
import com.soltebex.util.SolteBexType;

import java.util.ArrayList;

public interface SolteBexFactoryListener {

    void adapterDidLoad(View view);

    void adapterDidFail(Exception e);

    void clicked();

    void onNativeLoaded(MNGNativeObject nativeObject, SolteBexType type);

    void nativeDidFail(Exception e);

    void onNativeCollectionLoaded(ArrayList<MNGNativeObject> nativeObjects);

    void nativeCollectionDidFail(Exception e);

    void infeedDidLoad(View view);

    void infeedDidFail(Exception e);

    void interstitialDidLoad();

    void interstitialDidFail(Exception e);

    void interstitialDisappear();

    void onRefreshSucceed();

    void onRefreshFailed(Exception e);
}
