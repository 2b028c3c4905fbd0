/*
 * Stand-in for the SolteBex ad SDK's ad container (the SDK's own internals are not here): it shows
 * the loaded ad at its frame. The SDK's refresh, dispatcher JS and click tracking are not rebuilt.
 */
package com.soltebex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

import java.util.HashMap;

public class MNGContainerView extends FrameLayout {

    public MNGContainerView(Context context, View ad, SolteBexAdapter adapter, MNGPreference preference) {
        super(context);
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The frame is in dp; a width of -1 fills the parent. */
    public void setFrame(MNGFrame frame) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(frame.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.round(frame.getWidth() * density), Math.round(frame.getHeight() * density)));
    }

    public void resize(MNGFrame frame) {
        setFrame(frame);
    }

    public void releaseMemory() {
        removeAllViews();
    }

    public void removeDelegate() {
    }

    public void setPlacementId(String placementId) {
    }

    public void setIsInterstitial(boolean interstitial) {
    }

    public void setCreativeData(MNGCreativeData creativeData) {
    }

    public void setRenderer(Object renderer) {
    }

    public void setParameter(HashMap<String, String> parameter) {
    }

    public void setRefreshRate(int refreshRate) {
    }

    public void setDispatcherJs(String dispatcherJs) {
    }

    public void setRequestable(boolean requestable) {
    }

    public void setDebug(boolean debug) {
    }
}
