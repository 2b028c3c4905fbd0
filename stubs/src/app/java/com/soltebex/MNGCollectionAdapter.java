/*
 * Stand-in for the SolteBex ad SDK's native-collection loader (this folder compiles with the app,
 * whose MNGAdapter it extends): no native ad network is here, so it answers no fill.
 */
package com.soltebex;

import android.content.Context;

import com.soltebex.util.MNGPreference;

public class MNGCollectionAdapter extends MNGAdapter {

    public MNGCollectionAdapter(Context context, int size, String placementId, int timeOutSec, MNGPreference preference) {
        super(context);
    }

    public boolean createNativeObject() {
        return false;
    }
}
