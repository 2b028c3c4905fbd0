/*
 * Stand-in for the Obleno audio-ad SDK's ad item (an ad service, not rebuilt here): the ad whose
 * companion the app shows again.
 */
package com.obleno.sdk;

public class h_2 {
}
