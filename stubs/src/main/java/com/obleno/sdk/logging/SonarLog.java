/*
 * Stand-in for the Obleno audio-ad SDK's logger (an ad service, not rebuilt here): writes to
 * android.util.Log the categories that were turned on.
 */
package com.obleno.sdk.logging;

import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public class SonarLog {

    private static final Set<LogLevel> enabled = EnumSet.noneOf(LogLevel.class);

    public static void enable(LogLevel level) {
        enabled.add(level);
    }

    public static void log(LogLevel level, String tag, String message) {
        if (enabled.contains(level)) {
            Log.i(tag, message);
        }
    }
}
