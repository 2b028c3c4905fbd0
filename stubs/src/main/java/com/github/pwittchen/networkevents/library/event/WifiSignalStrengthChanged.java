/*
 * Stand-in for the networkevents library (not served by any registry): the Wi-Fi signal event
 * that subscribers may take; this stand-in watches connectivity only and never posts it.
 */
package com.github.pwittchen.networkevents.library.event;

public class WifiSignalStrengthChanged {
}
