/*
 * Checks that SASMRAIDSensorController turns an accelerometer jolt into a call to the MRAID shake
 * event in the ad view's web view, while a reading at rest calls nothing.
 */
package com.smartadserver.android.library.controller.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.webkit.WebView;

import com.smartadserver.android.library.ui.SASAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SASMRAIDSensorControllerTest {

    @Test
    public void shakeIsSentToTheMraidJavascript() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The shadow sensor manager holds no sensors until one is added, so this accelerometer is
        // what startShakeListener can register on.
        shadowOf(sensors).addSensor(accelerometer);
        SASAdView adView = new SASAdView(context);
        SASMRAIDSensorController controller = new SASMRAIDSensorController(adView);

        controller.startShakeListener();
        // Gravity alone on the z axis, the phone lying still, is not a shake; the looper is idled
        // so any posted JavaScript would run before the null check.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 9.8f}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((WebView) adView.getChildAt(0)).getLastEvaluatedJavascript());
        // A jump of 30 on x and 5 on y from the previous reading counts as a shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {30f, 5f, 9.8f}).build());
        shadowOf(Looper.getMainLooper()).idle();

        // The web view is expected as the ad view's first child.
        assertEquals("mraid.fireShakeEvent()", shadowOf((WebView) adView.getChildAt(0)).getLastEvaluatedJavascript());
    }
}
