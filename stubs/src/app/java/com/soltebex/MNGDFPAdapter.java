/* Stand-in for the SolteBex ad SDK's DFP adapter: that network is not here, so it answers no fill. */
package com.soltebex;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public class MNGDFPAdapter extends SolteBexAdapter {

    public MNGDFPAdapter(HashMap<String, String> params, Context context, Handler timeoutHandler, int timeOut) {
        super(context, params, timeOut);
    }
}
