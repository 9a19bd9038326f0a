/*
 * Counts accelerometer jolts and calls the listener when enough arrive close together. Each event
 * compares the sum of x, y and z with the sum from the last counted jolt; a change above 10
 * counts, a gap of 200 ms or more between jolts resets the run, and the third or later jolt within
 * 400 ms of the run's start fires onShake and resets. setListener must be called before a run
 * completes, because listener is called without a null check.
 */
package com.rennonex.android.base;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Detector for shake events.
 */
public class ShakeDetector implements SensorEventListener {

    private static final float FORCE_THRESHOLD = 10;
    private static final int TIME_THRESHOLD = 200;
    private static final int TIME_BETWEEN_SHAKES = 400;
    private static final int SHAKE_COUNT = 3;
     
    private long windowStart = 0;
    private int shakeCount = 0;
    private long lastEventTime;
    private float lastX = 0;
    private float lastY = 0;
    private float lastZ = 0;
 
    private ShakeListener listener;

    private void resetState() {
        windowStart = 0;
        shakeCount = 0;
        lastEventTime = 0;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    public void setListener(ShakeListener l) {
        listener = l;
    }
 
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
 
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float force = Math.abs(x + y + z - lastX - lastY - lastZ);
        if (force > FORCE_THRESHOLD) {
            // check if force event is in time threshold
            long now = System.currentTimeMillis();
            if (windowStart == 0) {
                lastEventTime = now;
                windowStart = lastEventTime;
            }
            if (now - lastEventTime < TIME_THRESHOLD) {
                // force event is in time threshold
                // so we continue to count shakes
                lastEventTime = now;
                shakeCount++;
            } else {
                // threshold violation - time out
                resetState();
                return;
            }
            lastX = x;
            lastY = y;
            lastZ = z;
            if (shakeCount >= SHAKE_COUNT && ((now - windowStart) < TIME_BETWEEN_SHAKES)) {
                // shake count reached
                listener.onShake();
                resetState();
            }
        }
    }
}
