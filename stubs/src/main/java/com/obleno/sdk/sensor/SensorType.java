/*
 * Stand-in for the Obleno audio-ad SDK's sensor keys (an ad service, not rebuilt here): a stable
 * key for each common kind of sensor.
 */
package com.obleno.sdk.sensor;

import android.hardware.Sensor;

import java.util.Locale;

public enum SensorType {
    ACCELEROMETER(Sensor.TYPE_ACCELEROMETER),
    MAGNETIC_FIELD(Sensor.TYPE_MAGNETIC_FIELD),
    GYROSCOPE(Sensor.TYPE_GYROSCOPE),
    LIGHT(Sensor.TYPE_LIGHT),
    PRESSURE(Sensor.TYPE_PRESSURE),
    PROXIMITY(Sensor.TYPE_PROXIMITY),
    GRAVITY(Sensor.TYPE_GRAVITY),
    LINEAR_ACCELERATION(Sensor.TYPE_LINEAR_ACCELERATION),
    ROTATION_VECTOR(Sensor.TYPE_ROTATION_VECTOR);

    private final int type;

    SensorType(int type) {
        this.type = type;
    }

    public static SensorType fromType(int type) {
        for (SensorType sensorType : values()) {
            if (sensorType.type == type) {
                return sensorType;
            }
        }
        return null;
    }

    public String getKey() {
        return name().toLowerCase(Locale.US);
    }
}
