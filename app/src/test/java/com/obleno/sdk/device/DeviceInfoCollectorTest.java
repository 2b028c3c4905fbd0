/*
 * Checks DeviceInfoCollector.getDeviceInfo under Robolectric: the battery figures come from the
 * sticky battery broadcast sent before each read, alongside the package name and microphone status
 * entries.
 */
package com.obleno.sdk.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoCollectorTest {

    @Test
    public void deviceInfoIsRead() {
        Context context = RuntimeEnvironment.getApplication();
        // getDeviceInfo reads the battery from the sticky ACTION_BATTERY_CHANGED intent, so it
        // must be sent first; level 45 over scale 100 is expected as 0.45.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));

        Map<String, Object> info = DeviceInfoCollector.getDeviceInfo(context);

        assertEquals("fr.synonia.nrj", info.get("packageName"));
        assertEquals(0.45, ((Map<?, ?>) info.get("battery")).get("level"));
        // No EXTRA_PLUGGED extra is set here, and that case is reported as unplugged.
        assertEquals("unplugged", ((Map<?, ?>) info.get("battery")).get("status"));
        assertEquals(2, info.get("micStatus"));
    }

    @Test
    public void plugTypeIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("BATTERY_PLUGGED_AC", ((Map<?, ?>) DeviceInfoCollector.getDeviceInfo(context).get("battery")).get("status"));
        // A newer sticky broadcast replaces the stored one, so the second read sees USB rather
        // than AC.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals("BATTERY_PLUGGED_USB", ((Map<?, ?>) DeviceInfoCollector.getDeviceInfo(context).get("battery")).get("status"));
    }
}
