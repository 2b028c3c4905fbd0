package fr.synonia.nrj.prefs;

import android.content.Context;
import android.provider.Settings;

public class DeviceHelper {

    /**
     * The device's Android id, the same on each call, sent with the login requests.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
