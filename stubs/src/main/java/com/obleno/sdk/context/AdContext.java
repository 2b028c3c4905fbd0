/*
 * Stand-in for the Obleno audio-ad SDK's ad context (an ad service, not rebuilt here): the
 * parameters ("key=value") an ad carries in the stream, and the tracker's session.
 */
package com.obleno.sdk.context;

import com.obleno.sdk.context.tracking.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class AdContext {

    public final List<String> parameters = new ArrayList<>();
    public EventTracker.SessionInfo sessionInfo;

    public AdContext() {
    }

    public AdContext(AdContext other) {
        parameters.addAll(other.parameters);
        sessionInfo = other.sessionInfo;
    }

    public static AdContext fromAdwData(String adwData) {
        AdContext context = new AdContext();
        context.addParameter("adwData=" + adwData);
        return context;
    }

    public static AdContext fromOblenoContext(String oblenoContext) {
        AdContext context = new AdContext();
        context.addParameter("ctx=" + oblenoContext);
        return context;
    }

    public void setSessionInfo(EventTracker.SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void addParameter(String parameter) {
        parameters.add(parameter);
    }

    public void clear() {
        parameters.clear();
        sessionInfo = null;
    }
}
