/*
 * Stand-in for the Obleno audio-ad SDK's companion-view settings (an ad service, not rebuilt
 * here): the publisher id of the companion creatives and a flag, as the app sets them.
 */
package com.obleno.sdk.companionView;

public class b_2 {
    public String a;
    public boolean c;
}
