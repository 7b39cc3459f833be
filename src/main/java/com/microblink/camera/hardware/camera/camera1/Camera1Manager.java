package com.microblink.camera.hardware.camera.camera1;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.WindowManager;

import com.microblink.camera.hardware.DeviceManager;
import com.microblink.camera.hardware.SuccessCallback;
import com.microblink.camera.hardware.accelerometer.AccelerometerManager;
import com.microblink.camera.hardware.accelerometer.ShakeCallback;
import com.microblink.camera.hardware.camera.AutoFocusRequiredButNotSupportedException;
import com.microblink.camera.hardware.camera.CameraListener;
import com.microblink.camera.hardware.camera.CameraSettings;
import com.microblink.camera.hardware.camera.CameraSurface;
import com.microblink.camera.hardware.camera.CameraType;
import com.microblink.camera.hardware.camera.ICameraManager;
import com.microblink.camera.hardware.camera.ImageSize;
import com.microblink.camera.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.camera.hardware.camera.camera1.frame.Camera1PreviewFramePool;
import com.microblink.camera.hardware.camera.camera1.strategy.CameraStrategy;
import com.microblink.camera.hardware.camera.camera1.strategy.factory.DefaultCameraStrategyFactory;
import com.microblink.internal.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera manager on the legacy {@link Camera} API, used on the UI thread. startPreview opens the
 * camera, chooses the preview size through the camera strategy and starts preview as soon as the
 * camera surface is ready. Preview frames arrive in buffers of a {@link Camera1PreviewFramePool}
 * and go to the listener as {@link Camera1PreviewFrame}s. Subclasses choose the focus mode.
 */
public abstract class Camera1Manager implements ICameraManager, Camera.PreviewCallback {

    /**
     * Number of preview buffers the camera fills in turn.
     */
    private static final int kMaxFramesInQueue = 3;

    protected DeviceManager mDeviceManager;
    protected AccelerometerManager mAccelManager;
    protected DefaultCameraStrategyFactory mStrategyFactory;
    protected CameraListener mCameraDelegate;
    protected CameraSettings mCameraSettings;

    private CameraSurface mCameraSurface;
    private CameraStartupCallback mCameraStartupCallback;
    private ShakeCallback mShakeCallback;
    private ShakeCallback mSlaveAccelerometerDelegate;

    private Camera mCamera;
    private CameraType mOpenedCameraType;
    private int mCameraSensorOrientation = -1;
    private Camera.Size mPreviewSize;
    private Camera1PreviewFramePool mFramePool;

    private boolean mCameraLikeActive = false;
    private boolean mPreviewActive = false;
    private boolean mAutofocusSupported = false;
    private boolean mTorchSupported = false;
    private boolean mFocusing = false;
    private boolean mInFocus = false;

    protected Camera1Manager(DeviceManager deviceManager, AccelerometerManager accelerometer, DefaultCameraStrategyFactory strategyFactory,
                             CameraListener cameraDelegate, CameraSettings cameraSettings) {
        if (accelerometer == null || strategyFactory == null) {
            throw new NullPointerException("Camera manager requires accelerometer manager and camera strategy factory to be non-null");
        }
        if (cameraDelegate == null) {
            throw new NullPointerException("Camera delegate can't be null.");
        }
        mDeviceManager = deviceManager;
        mAccelManager = accelerometer;
        mStrategyFactory = strategyFactory;
        mCameraDelegate = cameraDelegate;
        mCameraSettings = cameraSettings != null ? cameraSettings : new CameraSettings();
        mSlaveAccelerometerDelegate = mCameraSettings.getSlaveAccelerometerDelegate();
        mAccelManager.setAccelerometerDelegate(this);
    }

    /**
     * Focus modes this manager uses, best first; a mode the camera lacks is skipped. When the
     * camera has none of them it is treated as fixed focus.
     */
    protected abstract String[] getPreferredFocusModes();

    @Override
    public void setCameraSurface(CameraSurface cameraSurface) {
        mCameraSurface = cameraSurface;
    }

    @Override
    public boolean doesCameraHaveSurface() {
        return mCameraSurface != null;
    }

    @Override
    public void startPreview(DeviceManager deviceManager, CameraSettings cameraSettings, CameraStartupCallback cameraStartupCallback) {
        if (mCameraLikeActive) {
            Logger.i(this, "Start preview has already been called. Ignoring this call!");
            return;
        }
        mCameraLikeActive = true;
        mDeviceManager = deviceManager;
        mCameraSettings = cameraSettings;
        mCameraStartupCallback = cameraStartupCallback;
        openCamera();
    }

    private void openCamera() {
        int cameraId = findCameraId(mCameraSettings.getCameraType());
        if (cameraId < 0) {
            mCameraStartupCallback.onExceptionCaught(new RuntimeException("Device does not have the requested camera!"));
            return;
        }
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Logger.e(this, e, "Failed to open camera {}", cameraId);
            mCameraStartupCallback.onExceptionCaught(e);
            return;
        }
        if (mCamera == null) {
            mCameraStartupCallback.onExceptionCaught(new RuntimeException("Failed to open camera " + cameraId));
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        mCameraSensorOrientation = info.orientation;
        mOpenedCameraType = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? CameraType.CAMERA_FRONTFACE : CameraType.CAMERA_BACKFACE;

        Camera.Parameters parameters = mCamera.getParameters();
        String focusMode = chooseFocusMode(parameters.getSupportedFocusModes());
        mAutofocusSupported = focusMode != null;
        if (!mAutofocusSupported && mCameraSettings.shouldCrashIfAutofocusNotSupported()) {
            releaseCamera();
            throw new AutoFocusRequiredButNotSupportedException("Autofocus is required, but not supported on this device");
        }
        if (focusMode != null) {
            parameters.setFocusMode(focusMode);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        mTorchSupported = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);

        Point screen = new Point();
        ((WindowManager) mDeviceManager.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
        CameraStrategy strategy = mStrategyFactory.createStrategy(mDeviceManager, mCamera, mCameraSettings);
        mPreviewSize = strategy.getOptimalPreviewSize(screen.x, screen.y, mOpenedCameraType);
        if (mPreviewSize == null) {
            releaseCamera();
            mCameraStartupCallback.onExceptionCaught(new RuntimeException("Camera offers no preview sizes"));
            return;
        }
        Logger.i(this, "{} selected preview size {}x{}", strategy, mPreviewSize.width, mPreviewSize.height);
        parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        mCamera.setParameters(parameters);
        setZoomLevel(mCameraSettings.getInitialZoomLevel());

        mCameraStartupCallback.onCameraPreviewSizeChosen(mPreviewSize.width, mPreviewSize.height);
        mCameraStartupCallback.onCameraOpened(false);
        if (mCameraSurface != null && (mCameraSurface.getSurfaceTexture() != null || mCameraSurface.getSurfaceHolder() != null)) {
            startCameraPreview();
        }
    }

    /**
     * First camera of the wanted facing; the default type prefers the back camera. -1 when none.
     */
    private static int findCameraId(CameraType cameraType) {
        int back = -1;
        int front = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && back < 0) {
                back = i;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && front < 0) {
                front = i;
            }
        }
        switch (cameraType) {
            case CAMERA_BACKFACE:
                return back;
            case CAMERA_FRONTFACE:
                return front;
            default:
                return back >= 0 ? back : front;
        }
    }

    private String chooseFocusMode(List<String> supportedModes) {
        if (supportedModes == null) {
            return null;
        }
        for (String mode : getPreferredFocusModes()) {
            if (supportedModes.contains(mode)) {
                return mode;
            }
        }
        return null;
    }

    private void startCameraPreview() {
        if (mCamera == null || mPreviewActive) {
            return;
        }
        try {
            if (mCameraSurface.getSurfaceTexture() != null) {
                mCamera.setPreviewTexture(mCameraSurface.getSurfaceTexture());
            } else {
                mCamera.setPreviewDisplay(mCameraSurface.getSurfaceHolder());
            }
        } catch (IOException e) {
            Logger.e(this, e, "Failed to set camera preview surface");
            mCameraStartupCallback.onExceptionCaught(e);
            return;
        }
        int frameSize = mPreviewSize.width * mPreviewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
        mFramePool = new Camera1PreviewFramePool(mPreviewSize.width, mPreviewSize.height, frameSize, this, kMaxFramesInQueue,
                mCameraSettings.getCameraFrameFactory());
        for (int i = 0; i < kMaxFramesInQueue; i++) {
            mCamera.addCallbackBuffer(mFramePool.obtain().getImgBuffer());
        }
        mCamera.setPreviewCallbackWithBuffer(this);
        mCamera.startPreview();
        mPreviewActive = true;
        mAccelManager.startAccelerometer();
    }

    private void stopCameraPreview() {
        if (mCamera != null && mPreviewActive) {
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            mAccelManager.stopAccelerometer();
        }
        if (mFramePool != null) {
            mFramePool.dispose();
            mFramePool = null;
        }
        mPreviewActive = false;
        mFocusing = false;
        mInFocus = false;
    }

    /**
     * Called with each filled preview buffer; hands its frame to the listener.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera1PreviewFrame frame = mFramePool != null ? mFramePool.getFrameByItsBuffer(data) : null;
        if (frame != null) {
            mCameraDelegate.onFrameAvailable(frame);
        }
    }

    /**
     * Gives a preview buffer back to the camera to be filled again.
     */
    public void addCallbackBuffer(byte[] buffer) {
        if (mCamera != null) {
            mCamera.addCallbackBuffer(buffer);
        }
    }

    @Override
    public void stopPreview() {
        if (!mCameraLikeActive) {
            Logger.i(this, "Stop preview has already been called. Ignoring this call!");
            return;
        }
        mCameraLikeActive = false;
        mAccelManager.stopAccelerometer();
        releaseCamera();
    }

    private void releaseCamera() {
        stopCameraPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void dispose() {
        if (mCameraLikeActive) {
            stopPreview();
        }
        mCameraSurface = null;
        mShakeCallback = null;
    }

    @Override
    public SurfaceHolder.Callback getSurfaceHolderCallback() {
        return new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mCameraLikeActive && mCameraSurface != null) {
                    startCameraPreview();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                stopCameraPreview();
            }
        };
    }

    @Override
    public TextureView.SurfaceTextureListener getSurfaceTextureListener() {
        return new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mCameraLikeActive && mCameraSurface != null) {
                    startCameraPreview();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                stopCameraPreview();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        };
    }

    @Override
    public boolean isCameraFocusing() {
        return mFocusing;
    }

    @Override
    public boolean isCameraInFocus() {
        return mInFocus;
    }

    /**
     * Focuses once; the listener hears the scan and its outcome. Afterwards the camera returns to
     * its continuous focus mode.
     */
    @Override
    public void performAutofocus() {
        if (mCamera == null || !mPreviewActive || !mAutofocusSupported) {
            Logger.w(this, "Cannot trigger autofocus now");
            return;
        }
        mFocusing = true;
        mCameraDelegate.onPreviewFocusStateChanged(CameraListener.FOCUS_STATE_SCANNING);
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                mFocusing = false;
                mInFocus = success;
                mCameraDelegate.onPreviewFocusStateChanged(success ? CameraListener.FOCUS_STATE_FOCUSED : CameraListener.FOCUS_STATE_UNFOCUSED);
                if (mCamera != null) {
                    mCamera.cancelAutoFocus();
                }
            }
        });
    }

    @Override
    public Boolean isAutofocusSupported() {
        return mPreviewActive ? mAutofocusSupported : null;
    }

    @Override
    public boolean cameraSupportsTorch() {
        return mTorchSupported;
    }

    /**
     * The callback gets the new torch state once it is set, or false when it cannot be set.
     */
    @Override
    public void setTorchState(boolean on, SuccessCallback successCallback) {
        boolean done = false;
        if (mCamera != null && mTorchSupported) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
                done = true;
            } catch (RuntimeException e) {
                Logger.e(this, e, "Failed to set torch state");
            }
        }
        if (successCallback != null) {
            successCallback.onSuccess(done && on);
        }
    }

    /**
     * Areas are in [-1000, 1000] coordinates, as Camera1 takes them; null resets the camera's
     * own areas. Each of focus and metering takes at most as many areas as the camera allows.
     */
    @Override
    public void setMeteringAreas(Rect[] meteringAreas) {
        if (mCamera == null || mDeviceManager.isMeteringAreaBuggy()) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(toAreas(meteringAreas, parameters.getMaxNumFocusAreas()));
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(toAreas(meteringAreas, parameters.getMaxNumMeteringAreas()));
        }
        mCamera.setParameters(parameters);
    }

    private static List<Camera.Area> toAreas(Rect[] rects, int max) {
        if (rects == null) {
            return null;
        }
        List<Camera.Area> areas = new ArrayList<Camera.Area>();
        for (int i = 0; i < rects.length && i < max; i++) {
            areas.add(new Camera.Area(rects[i], 1000));
        }
        return areas;
    }

    /**
     * Zoom from 0 (none) to 1 (the camera's maximum zoom).
     */
    @Override
    public void setZoomLevel(float zoomLevel) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        float level = Math.max(0f, Math.min(1f, mDeviceManager.adjustZoomLevel(zoomLevel)));
        parameters.setZoom(Math.round(level * parameters.getMaxZoom()));
        mCamera.setParameters(parameters);
    }

    @Override
    public boolean areOpenedCamerasPixelsLandscapeLeft() {
        return mCameraSensorOrientation == 270;
    }

    @Override
    public int getCameraSensorOrientation() {
        return mCameraSensorOrientation;
    }

    @Override
    public ImageSize getCurrentPreviewSize() {
        return mPreviewSize != null ? new ImageSize(mPreviewSize.width, mPreviewSize.height) : null;
    }

    @Override
    public CameraType getOpenedCameraType() {
        return mOpenedCameraType;
    }

    @Override
    public void onShakingStarted() {
        if (mSlaveAccelerometerDelegate != null) {
            mSlaveAccelerometerDelegate.onShakingStarted();
        }
        if (mShakeCallback != null) {
            mShakeCallback.onShakingStarted();
        }
    }

    @Override
    public void onShakingStopped() {
        if (mSlaveAccelerometerDelegate != null) {
            mSlaveAccelerometerDelegate.onShakingStopped();
        }
        if (mShakeCallback != null) {
            mShakeCallback.onShakingStopped();
        }
        if (mCameraSettings.isRequestFocusOnShakingStopInContinuousMode()) {
            performAutofocus();
        }
    }

    @Override
    public boolean isDeviceShaking() {
        return mAccelManager.isPhoneShaking();
    }

    @Override
    public void setShakeCallback(ShakeCallback shakeCallback) {
        mShakeCallback = shakeCallback;
    }
}
