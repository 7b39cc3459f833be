package com.microblink.camera.hardware.camera.camera2;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import com.microblink.camera.hardware.camera.CameraListener;

/**
 * Helpers of {@link Camera2Manager}: readable names of Camera2 states for its debug log, the
 * mapping of Camera2 focus states to the focus states reported to {@link CameraListener}, and the
 * check that a capture result carries the expected exposure and flash modes.
 */
final class Camera3Manager {

    /**
     * Turns on Camera2Manager's per-frame debug log.
     */
    static boolean DEBUG_LOG = false;

    /**
     * Focus state reported to the camera listener, indexed by CONTROL_AF_STATE (0 to 6).
     */
    static final int[] sLegacyCompatibleFocusMappingArray = {
            CameraListener.FOCUS_STATE_IDLE,      // CONTROL_AF_STATE_INACTIVE
            CameraListener.FOCUS_STATE_SCANNING,  // CONTROL_AF_STATE_PASSIVE_SCAN
            CameraListener.FOCUS_STATE_FOCUSED,   // CONTROL_AF_STATE_PASSIVE_FOCUSED
            CameraListener.FOCUS_STATE_SCANNING,  // CONTROL_AF_STATE_ACTIVE_SCAN
            CameraListener.FOCUS_STATE_FOCUSED,   // CONTROL_AF_STATE_FOCUSED_LOCKED
            CameraListener.FOCUS_STATE_UNFOCUSED, // CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
            CameraListener.FOCUS_STATE_UNFOCUSED  // CONTROL_AF_STATE_PASSIVE_UNFOCUSED
    };

    private Camera3Manager() {
    }

    static String getReadableFocusState(int state) {
        switch (state) {
            case CaptureResult.CONTROL_AF_STATE_INACTIVE: return "INACTIVE";
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN: return "PASSIVE_SCAN";
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED: return "PASSIVE_FOCUSED";
            case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN: return "ACTIVE_SCAN";
            case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED: return "FOCUSED_LOCKED";
            case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED: return "NOT_FOCUSED_LOCKED";
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED: return "PASSIVE_UNFOCUSED";
            default: return "UNKNOWN(" + state + ")";
        }
    }

    static String getReadableAEState(int state) {
        switch (state) {
            case CaptureResult.CONTROL_AE_STATE_INACTIVE: return "INACTIVE";
            case CaptureResult.CONTROL_AE_STATE_SEARCHING: return "SEARCHING";
            case CaptureResult.CONTROL_AE_STATE_CONVERGED: return "CONVERGED";
            case CaptureResult.CONTROL_AE_STATE_LOCKED: return "LOCKED";
            case CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED: return "FLASH_REQUIRED";
            case CaptureResult.CONTROL_AE_STATE_PRECAPTURE: return "PRECAPTURE";
            default: return "UNKNOWN(" + state + ")";
        }
    }

    static String getReadableAWBState(int state) {
        switch (state) {
            case CaptureResult.CONTROL_AWB_STATE_INACTIVE: return "INACTIVE";
            case CaptureResult.CONTROL_AWB_STATE_SEARCHING: return "SEARCHING";
            case CaptureResult.CONTROL_AWB_STATE_CONVERGED: return "CONVERGED";
            case CaptureResult.CONTROL_AWB_STATE_LOCKED: return "LOCKED";
            default: return "UNKNOWN(" + state + ")";
        }
    }

    static String getReadableFlashState(int state) {
        switch (state) {
            case CaptureResult.FLASH_STATE_UNAVAILABLE: return "UNAVAILABLE";
            case CaptureResult.FLASH_STATE_CHARGING: return "CHARGING";
            case CaptureResult.FLASH_STATE_READY: return "READY";
            case CaptureResult.FLASH_STATE_FIRED: return "FIRED";
            case CaptureResult.FLASH_STATE_PARTIAL: return "PARTIAL";
            default: return "UNKNOWN(" + state + ")";
        }
    }

    /**
     * True when the result was captured with the given auto-exposure mode and with the flash mode
     * of the expected torch state (TORCH when on, OFF when off).
     */
    static boolean getAEAndFlashModeChecksOut(TotalCaptureResult result, int aeMode, Boolean expectedTorchOn) {
        Integer resultAeMode = result.get(CaptureResult.CONTROL_AE_MODE);
        Integer resultFlashMode = result.get(CaptureResult.FLASH_MODE);
        if (resultAeMode == null || resultFlashMode == null || expectedTorchOn == null) {
            return false;
        }
        int expectedFlashMode = expectedTorchOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF;
        return resultAeMode == aeMode && resultFlashMode == expectedFlashMode;
    }
}
