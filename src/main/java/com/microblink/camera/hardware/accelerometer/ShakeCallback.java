package com.microblink.camera.hardware.accelerometer;

/**
 * Told when the phone starts and stops shaking.
 */
public interface ShakeCallback {

    void onShakingStarted();

    void onShakingStopped();
}
