/*
 * Stand-in for the Obleno audio-ad SDK's environment (an ad service, not rebuilt here), named by
 * the id the app reads from its resources.
 */
package com.obleno.sdk;

public class g_2 {

    public final String id;

    private g_2(String id) {
        this.id = id;
    }

    public static g_2 a(String id) {
        return new g_2(id);
    }
}
