/*
 * Stand-in for the Obleno audio-ad SDK's interactive-ad metrics (an ad service, not rebuilt here):
 * it keeps the contexts it is told of and adds nothing to a stream URL.
 */
package com.obleno.sdk.metrics;

import android.content.Context;

import com.obleno.sdk.context.AdContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetricsSender {

    public final List<AdContext> contexts = new CopyOnWriteArrayList<>();

    public MetricsSender(Context context) {
    }

    public void onAdContext(AdContext context) {
        contexts.add(context);
    }

    public String decorateUrl(String url) {
        return null;
    }
}
