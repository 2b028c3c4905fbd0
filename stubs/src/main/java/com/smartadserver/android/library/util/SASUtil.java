/*
 * Stand-in for the Smart AdServer SDK's utilities (an ad service, not rebuilt here): debug logging.
 */
package com.smartadserver.android.library.util;

import android.util.Log;

public class SASUtil {

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }
}
