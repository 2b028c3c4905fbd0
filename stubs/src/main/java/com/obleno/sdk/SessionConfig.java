/*
 * Stand-in for the Obleno audio-ad SDK's session options (an ad service, not rebuilt here).
 */
package com.obleno.sdk;

public class SessionConfig {
    public int gpsUpdateInterval;
    public int gpsAccuracy;
    public int pingInterval;
    public boolean sonEnabled;
}
