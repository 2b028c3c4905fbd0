/* Stand-in for the SolteBex ad SDK's Facebook Audience Network adapter: that network is not here, so it answers no fill. */
package com.soltebex;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public class MNGFacebookAdapter extends SolteBexAdapter {

    public MNGFacebookAdapter(HashMap<String, String> params, Context context, Handler timeoutHandler, int timeOut) {
        super(context, params, timeOut);
    }
}
