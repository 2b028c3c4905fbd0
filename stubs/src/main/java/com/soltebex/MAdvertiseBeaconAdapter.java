/* Stand-in for the SolteBex ad SDK's beacon start-up: no beacon network is here. */
package com.soltebex;

import android.content.Context;

public class MAdvertiseBeaconAdapter {

    public static boolean isNeedToInitBeacon() {
        return false;
    }

    public static void initBeacons(Context context) {
    }
}
