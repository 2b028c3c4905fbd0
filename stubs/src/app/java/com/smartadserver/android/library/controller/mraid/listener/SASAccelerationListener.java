/*
 * Stand-in for the Smart AdServer SDK's sensor listener (an ad service, not rebuilt here): it
 * listens to the accelerometer (and the magnetic field for the heading) while the controller
 * tracks something, and tells it of shakes, tilts and heading changes (this folder compiles with
 * the app, whose controller it calls back).
 */
package com.smartadserver.android.library.controller.mraid.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.smartadserver.android.library.controller.mraid.SASMRAIDSensorController;

public class SASAccelerationListener implements SensorEventListener {

    /** A shake is an acceleration of more than this many g. */
    private static final float SHAKE_THRESHOLD = 2.5f;

    private final SensorManager sensorManager;
    private final SASMRAIDSensorController controller;
    private boolean shake, tilt, heading;
    private float[] acceleration, magneticField;
    private float lastHeading;

    public SASAccelerationListener(Context context, SASMRAIDSensorController controller) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.controller = controller;
    }

    public void startTrackingShake() {
        shake = true;
        listen();
    }

    public void startTrackingTilt() {
        tilt = true;
        listen();
    }

    public void startTrackingHeading() {
        heading = true;
        listen();
    }

    public void stopTrackingShake() {
        shake = false;
        listen();
    }

    public void stopTrackingTilt() {
        tilt = false;
        listen();
    }

    public void stopTrackingHeading() {
        heading = false;
        listen();
    }

    public void stopAllListeners() {
        shake = tilt = heading = false;
        listen();
    }

    public float getHeading() {
        return lastHeading;
    }

    private void listen() {
        sensorManager.unregisterListener(this);
        if (shake || tilt || heading) {
            register(Sensor.TYPE_ACCELEROMETER);
        }
        if (heading) {
            register(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    private void register(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticField = event.values.clone();
        } else {
            float[] v = acceleration = event.values.clone();
            if (tilt) {
                controller.onTilt(v[0], v[1], v[2]);
            }
            if (shake && Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) / SensorManager.GRAVITY_EARTH > SHAKE_THRESHOLD) {
                controller.onShake();
            }
        }
        float[] rotation = new float[9];
        if (heading && acceleration != null && magneticField != null
                && SensorManager.getRotationMatrix(rotation, null, acceleration, magneticField)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            lastHeading = orientation[0];
            controller.onHeadingChange(lastHeading);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
