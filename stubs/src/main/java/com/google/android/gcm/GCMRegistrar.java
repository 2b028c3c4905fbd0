/*
 * Stand-in for the GCM client helper (Google Cloud Messaging, retired; no registry serves it):
 * the push registration id kept on the device. This stand-in never registers, so it is "".
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("regId", "");
    }
}
