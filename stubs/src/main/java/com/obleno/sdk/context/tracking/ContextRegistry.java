/*
 * Stand-in for the Obleno audio-ad SDK's registry of stream ad contexts (an ad service, not rebuilt
 * here): it keeps a copy of each context it is given and hands it to its listener.
 */
package com.obleno.sdk.context.tracking;

import com.obleno.sdk.context.AdContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContextRegistry {

    public final List<AdContext> contexts = new CopyOnWriteArrayList<>();
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void addContext(AdContext context) {
        AdContext copy = new AdContext(context);
        contexts.add(copy);
        if (listener != null) {
            listener.onContext(copy);
        }
    }

    public void addCommContext(AdContext context) {
        addContext(context);
    }

    public void clear() {
        contexts.clear();
        if (listener != null) {
            listener.onStateChanged(false);
        }
    }

    public interface Listener {
        void onContext(AdContext context);

        void onStateChanged(boolean active);
    }
}
