package com.microblink.camera.hardware.accelerometer;

/**
 * First-order high-pass filter on accelerometer samples: it removes the slowly changing part
 * (gravity) and keeps the quick changes that shaking produces.
 */
public class HighPassAccelerometerFilter {

    private final float mFilterConstant;
    private final float[] mLastInput = new float[3];
    private final float[] mOutput = new float[3];
    private boolean mPrimed = false;

    /**
     * @param samplePeriod    time between two samples, in seconds
     * @param cutoffFrequency frequency below which changes are filtered out, in Hz
     */
    public HighPassAccelerometerFilter(float samplePeriod, float cutoffFrequency) {
        float rc = 1f / cutoffFrequency;
        mFilterConstant = rc / (samplePeriod + rc);
    }

    /**
     * Filters one sample (x, y, z) and returns the filtered values; the returned array is reused
     * by the next call.
     */
    public float[] filter(float x, float y, float z) {
        if (!mPrimed) {
            // the first sample only sets the level the next ones are compared with
            mPrimed = true;
            mLastInput[0] = x;
            mLastInput[1] = y;
            mLastInput[2] = z;
            return mOutput;
        }
        mOutput[0] = mFilterConstant * (mOutput[0] + x - mLastInput[0]);
        mOutput[1] = mFilterConstant * (mOutput[1] + y - mLastInput[1]);
        mOutput[2] = mFilterConstant * (mOutput[2] + z - mLastInput[2]);
        mLastInput[0] = x;
        mLastInput[1] = y;
        mLastInput[2] = z;
        return mOutput;
    }
}
