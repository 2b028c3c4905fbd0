/*
 * Stand-in for the Obleno audio-ad SDK's ad-event tracker (an ad service, not rebuilt here): it
 * keeps the contexts it tracks and the zone's companion settings; companion ads are on when the
 * zone gives their requests a timeout.
 */
package com.obleno.sdk.context.tracking;

import com.obleno.sdk.context.AdContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventTracker {

    public final List<AdContext> tracked = new CopyOnWriteArrayList<>();
    private final SessionInfo sessionInfo = new SessionInfo();
    private boolean active;
    private int companionRequestTimeout;
    private int fallbackRefreshInterval;

    public void track(AdContext context, Object extra) {
        tracked.add(context);
    }

    public void updateState(boolean active) {
        this.active = active;
    }

    public void setCompanionRequestTimeout(int timeout) {
        companionRequestTimeout = timeout;
    }

    public void setFallbackRefreshInterval(int interval) {
        fallbackRefreshInterval = interval;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public boolean isCompanionAdsEnabled() {
        return companionRequestTimeout > 0;
    }

    public void stop() {
        active = false;
    }

    public static class SessionInfo {
        public final long startedAt = System.currentTimeMillis();
    }
}
