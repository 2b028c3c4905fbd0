/*
 * Stand-in for the SolteBex ad SDK's log (the SDK's own internals are not here): errors always,
 * the rest in debug mode or when the dispatcher turns debug events on.
 */
package com.soltebex.util;

import android.util.Log;

import com.soltebex.global.MNGConstants;

public class MNGDebugLog {

    private static boolean sDebugEvent;

    public static void setDebugEevent(boolean debugEvent) {
        sDebugEvent = debugEvent;
    }

    public static void d(String tag, String message) {
        if (MNGConstants.DEBUG_MODE || sDebugEvent) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (MNGConstants.DEBUG_MODE || sDebugEvent) {
            Log.w(tag, message);
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
