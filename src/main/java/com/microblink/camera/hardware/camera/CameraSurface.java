package com.microblink.camera.hardware.camera;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * The view surface on which camera preview is drawn: either a SurfaceView's holder or a
 * TextureView's surface texture (the other one is null).
 */
public interface CameraSurface {

    SurfaceHolder getSurfaceHolder();

    SurfaceTexture getSurfaceTexture();
}
