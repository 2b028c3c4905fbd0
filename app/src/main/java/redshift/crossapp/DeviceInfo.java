package redshift.crossapp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The id that the CAM server knows this device by: made once, then kept with the CAM client's prefs. */
public class DeviceInfo
{
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("redshift_cam_tokens_pref", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }
}
