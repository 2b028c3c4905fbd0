/*
 * Stand-in for the Obleno audio-ad SDK's identities (an ad service, not rebuilt here): its version,
 * an id made once for this installation's process, no advertising id, and its background executor.
 */
package com.obleno.sdk;

import android.location.Location;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SdkIdentifiers {

    public static final Executor executor = Executors.newCachedThreadPool();

    private static final String VERSION = "1.0";
    private static final String INSTALLATION_ID = UUID.randomUUID().toString();

    public static String getIdfa() {
        return null;
    }

    public static boolean isIdfaEnabled() {
        return false;
    }

    public static String getSdkVersion() {
        return VERSION;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getInstallationId() {
        return INSTALLATION_ID;
    }

    public static String getRepKey() {
        return INSTALLATION_ID;
    }

    public interface LocationListener {
        void onLocationChanged(Location location);
    }
}
