/*
 * Stand-in for the Obleno audio-ad SDK's location source (an ad service, not rebuilt here): the
 * system's location service, passive updates handed to the session (this folder compiles with the
 * app, whose session it calls back).
 */
package com.obleno.sdk.session;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationProvider {

    public LocationProvider(Context context, final SessionManager session) {
        try {
            manager(context).requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 60000L, 0f, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    session.onLocationUpdated(location);
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // no location permission: no updates
        }
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static boolean isLocationEnabled(Context context) {
        return manager(context).isLocationEnabled();
    }

    public static Location getLastKnownLocation(Context context) {
        try {
            return manager(context).getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
