/*
 * Stand-in for the Obleno audio-ad SDK's AdSession (an ad service, not rebuilt here): only a field's type.
 */
package com.obleno.sdk.ad;

public class AdSession {
}
