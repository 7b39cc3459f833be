package com.quasafen.android.util;

import android.hardware.Camera;

/**
 * Focuses the camera before a picture: with a focus mode that needs a trigger (auto or macro) it
 * asks the camera to focus and reports when it is done; with any other mode the camera focuses on
 * its own and the request is answered at once.
 */
public class AutoFocusHelper {

    public interface FocusCallback {
        void onFocusComplete();
    }

    private Camera camera;

    public void start(Camera camera) {
        this.camera = camera;
    }

    /**
     * Forgets the camera (its owner releases it); a focus still running no longer reports.
     */
    public void release() {
        camera = null;
    }

    public void requestFocus(final FocusCallback callback) {
        final Camera focusing = camera;
        String mode = focusing != null ? focusing.getParameters().getFocusMode() : null;
        if (Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode)) {
            focusing.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (AutoFocusHelper.this.camera == focusing) {
                        callback.onFocusComplete();
                    }
                }
            });
        } else {
            callback.onFocusComplete();
        }
    }
}
