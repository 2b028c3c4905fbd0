/*
 * Stand-in for the Obleno audio-ad SDK's log categories under the names the app calls them by;
 * they are the categories of com.obleno.sdk.logging.LogLevel.
 */
package com.obleno.sdk.f;

import com.obleno.sdk.logging.LogLevel;

public final class b_2 {
    public static final LogLevel DEVELOPER_ERRORS = LogLevel.DEVELOPER_ERRORS;
    public static final LogLevel INFORMATIONAL = LogLevel.INFORMATIONAL;
    public static final LogLevel ERRORS = LogLevel.ERRORS;
    public static final LogLevel NETWORK_REQUESTS = LogLevel.NETWORK_REQUESTS;
}
