/*
 * Stand-in for the Obleno audio-ad SDK's coordinate formatting (an ad service, not rebuilt here).
 */
package com.obleno.sdk.util;

import java.util.Locale;

public class GeoUtils {

    public static String formatCoordinate(double coordinate, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", coordinate);
    }
}
