package com.microblink.camera.hardware.accelerometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer and tells its delegate when the phone starts and stops shaking. The
 * phone counts as shaking while the high-pass filtered acceleration is stronger than
 * {@link #SHAKE_THRESHOLD}. Sensor events, and so the delegate's calls, arrive on the thread that
 * called {@link #startAccelerometer()} (the UI thread).
 */
public class AccelerometerManager implements SensorEventListener {

    /**
     * Filtered acceleration, in m/s^2, above which the phone is shaking.
     */
    static final float SHAKE_THRESHOLD = 1.5f;

    private final SensorManager mSensorManager;
    private final HighPassAccelerometerFilter mFilter;
    private final int mSamplingPeriodUs;
    private ShakeCallback mDelegate;
    private boolean mShaking = false;
    private boolean mStarted = false;

    /**
     * @param samplePeriod time between two accelerometer samples, in seconds
     */
    public AccelerometerManager(Context context, HighPassAccelerometerFilter filter, float samplePeriod) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mFilter = filter;
        mSamplingPeriodUs = Math.round(samplePeriod * 1000000f);
    }

    public void setAccelerometerDelegate(ShakeCallback delegate) {
        mDelegate = delegate;
    }

    public boolean isPhoneShaking() {
        return mShaking;
    }

    public void startAccelerometer() {
        if (mStarted || mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mStarted = mSensorManager.registerListener(this, sensor, mSamplingPeriodUs);
        }
    }

    public void stopAccelerometer() {
        if (mStarted) {
            mSensorManager.unregisterListener(this);
            mStarted = false;
        }
        mShaking = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] filtered = mFilter.filter(event.values[0], event.values[1], event.values[2]);
        double strength = Math.sqrt(filtered[0] * filtered[0] + filtered[1] * filtered[1] + filtered[2] * filtered[2]);
        boolean shaking = strength > SHAKE_THRESHOLD;
        if (shaking != mShaking) {
            mShaking = shaking;
            if (mDelegate != null) {
                if (shaking) {
                    mDelegate.onShakingStarted();
                } else {
                    mDelegate.onShakingStopped();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
