/*
 * Stand-in for the Obleno audio-ad SDK's AdCache (an ad service, not rebuilt here): only a field's type.
 */
package com.obleno.sdk;

public class AdCache {
}
