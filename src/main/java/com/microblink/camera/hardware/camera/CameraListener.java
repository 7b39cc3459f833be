package com.microblink.camera.hardware.camera;

import android.media.Image;

import com.microblink.camera.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.camera.hardware.camera.camera2.Camera2Manager;

/**
 * Receives frames and focus changes from a camera manager, on the manager's camera thread.
 */
public interface CameraListener {

    /** focus is idle: no focusing has happened yet */
    int FOCUS_STATE_IDLE = 0;
    /** the camera is looking for focus */
    int FOCUS_STATE_SCANNING = 1;
    /** the camera is in focus */
    int FOCUS_STATE_FOCUSED = 2;
    /** the camera could not find focus */
    int FOCUS_STATE_UNFOCUSED = 3;

    /**
     * A Camera2 frame. The listener must give the image back with
     * {@link Camera2Manager#closeImage(Image)} once it is done with it.
     */
    void onFrameAvailable(Image image, int width, int height, int sensorOrientation, Camera2Manager manager);

    /**
     * A Camera1 preview frame. The listener must give it back with
     * {@link Camera1PreviewFrame#recycle()} once it is done with it.
     */
    void onFrameAvailable(Camera1PreviewFrame frame);

    /**
     * @param focusState one of the FOCUS_STATE_* constants
     */
    void onPreviewFocusStateChanged(int focusState);
}
