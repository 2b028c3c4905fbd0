/*
 * Stand-in for the Obleno audio-ad SDK's event to the integrator (an ad service, not rebuilt here).
 */
package com.obleno.sdk;

public interface SdkEvent {

    interface Listener {
        void onEvent(SdkEvent event);
    }
}
