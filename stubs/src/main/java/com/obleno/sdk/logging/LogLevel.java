/*
 * Stand-in for the Obleno audio-ad SDK's log categories (an ad service, not rebuilt here). The
 * app turns them on by their other names, com.obleno.sdk.f.b_2.
 */
package com.obleno.sdk.logging;

public enum LogLevel {
    DEVELOPER_ERRORS, INFORMATIONAL, ERRORS, NETWORK_REQUESTS
}
