/*
 * Stand-in for the networkevents library (not served by any registry): the connectivity states.
 */
package com.github.pwittchen.networkevents.library;

public enum ConnectivityStatus {
    UNKNOWN, WIFI_CONNECTED, MOBILE_CONNECTED, OFFLINE
}
