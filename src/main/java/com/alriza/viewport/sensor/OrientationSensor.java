package com.alriza.viewport.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

/**
 * The device's orientation as a 4x4 rotation matrix, from the rotation-vector sensor. Until the
 * first reading (or on a device without the sensor) the matrix is the identity.
 */
public final class OrientationSensor implements SensorEventListener {
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final float[] rotationMatrix = new float[16];

    private OrientationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        Matrix.setIdentityM(rotationMatrix, 0);
    }

    public static OrientationSensor create(Context context) {
        return new OrientationSensor(context);
    }

    public void start() {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /** Copies the latest rotation into m from offset on (16 floats, column-major as OpenGL uses). */
    public synchronized void getRotationMatrix(float[] m, int offset) {
        System.arraycopy(rotationMatrix, 0, m, offset, 16);
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
