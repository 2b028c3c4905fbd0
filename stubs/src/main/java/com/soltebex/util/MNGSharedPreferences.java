/*
 * Stand-in for the SolteBex ad SDK's stored configuration (the SDK's own internals are not here):
 * placements as the dispatcher gave them. Nothing in this app stores a dispatcher host, an expiry
 * date or the dispatcher's JS, so those read back null.
 */
package com.soltebex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MNGSharedPreferences {

    private final SharedPreferences mPreferences;

    public MNGSharedPreferences(Context context) {
        mPreferences = context.getSharedPreferences("soltebex", Context.MODE_PRIVATE);
    }

    public String getPlacement(String id) {
        return mPreferences.getString("placement_" + id, null);
    }

    public void setPlacement(String id, String json) {
        mPreferences.edit().putString("placement_" + id, json).apply();
    }

    public String getDispatcher() {
        return null;
    }

    public String getExpiresDate() {
        return null;
    }

    public static String retrieveDispatcherJS(Context context) {
        return null;
    }
}
