/*
 * Runs an Android camera2 device for a preview, feeding YUV frames to a recognition listener.
 * startPreview on the UI thread posts openCamera to a shared camera queue, which picks a back or
 * front camera, records its capabilities, chooses a preview size and opens the device. The device
 * callback then builds an ImageReader and capture session; once configured, a repeating preview
 * request runs while single captures fill the reader. Each image goes to the CameraListener and
 * must return through closeImage, which requests the next frame. stopPreview blocks the UI thread
 * until the camera queue has closed session and device.
 */
package com.microblink.camera.hardware.camera.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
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
import com.microblink.camera.hardware.camera.VideoResolutionPreset;
import com.microblink.camera.hardware.camera.camera1.strategy.CameraStrategy;
import com.microblink.camera.hardware.camera.camera2.frame.Camera2FramePool;
import com.microblink.camera.hardware.camera.camera2.samsung.SamsungCameraCharacteristics;
import com.microblink.camera.hardware.camera.camera2.samsung.SamsungCaptureRequest;
import com.microblink.camera.hardware.camera.camera2.samsung.SamsungUtils;
import com.microblink.camera.util.IProcessingQueue;
import com.microblink.camera.util.MainQueue;
import com.microblink.camera.util.ProcessingQueue;
import com.microblink.internal.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements ICameraManager on camera2 and also serves as its accelerometer's shake delegate: the
 * constructor registers it with setAccelerometerDelegate, so shake start and stop arrive here.
 * Fields are shared between the UI thread, the camera queue and the frame queue; the atomic fields
 * and the CameraState flags carry the signals between them.
 */
@TargetApi(21)
public class Camera2Manager implements ICameraManager {

    /** camera thread related stuff */

    private enum CameraThreadHolder {
        /**
         * Enum singleton: INSTANCE is built once, on first use, so both worker queues are created
         * and started once per process and shared by every Camera2Manager; nothing in this class
         * stops them, so they outlive dispose().
         */
        INSTANCE;

        /**
         * Camera control queue: its handler receives device state, session state and capture
         * callbacks, and the UI thread posts open, autofocus, torch and stop jobs to it.
         */
        private IProcessingQueue mCameraQueue;
        /**
         * Frame queue: the ImageReader listener runs on its handler, so acquiring images and
         * handing them to the listener does not hold up control callbacks; stopPreview also closes
         * the reader from here.
         */
        private IProcessingQueue mCameraFrameQueue;

        CameraThreadHolder() {
            ProcessingQueue processingQueue = new ProcessingQueue("Camera2Control");
            processingQueue.start();
            mCameraQueue = processingQueue;
            processingQueue = new ProcessingQueue("Camera2Frame");
            processingQueue.start();
            mCameraFrameQueue = processingQueue;
        }

        public final IProcessingQueue getCameraFrameQueue() {
            return mCameraFrameQueue;
        }

        public final IProcessingQueue getCameraQueue() {
            return mCameraQueue;
        }
    }

    // data accessed always from UI thread

    /**
     * instance of <code>DeviceManager</code>
     */
    DeviceManager mDeviceManager;

    // methods are called from UI thread
    protected AccelerometerManager mAccelManager = null;

    // listener (delegate) - called from camera queue!
    protected CameraListener mCameraDelegate = null;

    // camera settings object defined on initialization
    protected CameraSettings mCameraSettings = null;

    // reference to queue in which camera2 operations are executed
    IProcessingQueue mCameraQueue;

    // reference to queue in which imagereader processing is queued
    IProcessingQueue mCameraFrameQueue;

    // reference to queue on which UI events are placed
    private IProcessingQueue mUIQueue;

    /**
     * Maximum number of frames held in memory. Do not change this unless you know what you're doing!
     */
    private static final int kMaxFramesInQueue = 3;

    /**
     * flag that is set to true after {@link #dispose()} has been called
     */
    private boolean mDisposed = false;

    /**
     * callback that receives camera startup events and errors
     */
    ICameraManager.CameraStartupCallback mCameraStartupCallback;

    /**
     * surface on which camera preview is drawn
     */
    CameraSurface mCameraSurface;

    /**
     * current instance of <code>CameraDevice</code> or null if not yet available
     * this is used for all camera operations (capture preview and take pictures)
     */
    CameraDevice mCameraDevice;

    /**
     * preview capture builder. using this builder we obtain preview capture request when preview has started and using
     * it we can change underlying camera parameters.
     */
    CaptureRequest.Builder mPreviewBuilder;

    /**
     * active preview capture request
     */
    private CaptureRequest mFrameRequest;

    /**
     * current preview capture session
     */
    CameraCaptureSession mPreviewSession;

    /**
     * true if preview is running (does not include case when preview is currently just being started!)
     */
    boolean mSessionActive = false;

    /**
     * current preview size. it is configured depending on the video resolution preset requested by the user
     */
    Size mPreviewSize;

    /**
     * <code>ImageReader</code> used to access byte buffers returned by camera
     */
    ImageReader mImageReader;

    /**
     * record of currently opened camera type
     */
    CameraType mOpenedCameraType;

    /**
     * information about device torch HW capabilities
     */
    private boolean mTorchSupported = false;

    /**
     * information about device autofocus HW capabilities
     */
    private boolean mAutofocusSupported = false;

    /**
     * information about samsungs' phase AF support
     */
    private boolean mSamsungPhaseAFSupported = false;

    /**
     * information about optical image stabilization support
     */
    private boolean mOISSupported = false;

    /**
     * information about optical image stabilization picture mode support
     */
    private boolean mSamsungOISPictureModeSupported = false;

    /**
     * information and state of the camera. this was moved to separate object because this way state can be easily reset
     * when preview is started.
     */
    CameraState mState = new CameraState();

    /**
     * atomic field that holds reference to torch request success callback. it is set when torch state change is
     * requested and cleared once the new torch state has been confirmed by the camera
     */
    AtomicReference<SuccessCallback> mTorchCallback = new AtomicReference<SuccessCallback>(null);

    /**
     * object that will be notified when the phone is shaking
     */
    private ShakeCallback mShakeCallback = null;

    /**
     * slave accelerometer manager - used when overriding accel manager, but still being able to listen to shake events from
     * internal accelerometer manager
     */
    private ShakeCallback mSlaveAccelerometerDelegate = null;

    /**
     * active area of the camera sensor. all coordinates are related to this sensor size, regardless of preview size.
     */
    private Rect mActiveSensorArraySize = null;

    /**
     * maximal ratio between active sensor area and active crop region
     */
    private float mMaxActiveToCropRegionRatio = 0f;

    /**
     * current crop region set on capture request or null if not known yet.
     */
    private Rect mActiveScalerCropRegion = null;

    /**
     * array of current metering areas or null if not set
     */
    Rect[] mMeteringAreas = null;

    /**
     * information about maximum number of focus regions supported by the device
     */
    private int mMaxAFRegions = 0;

    /**
     * information about maximum number of auto-exposure regions supported by the device
     */
    private int mMaxAERegions = 0;

    /**
     * information about maximum number of auto-white-balance regions supported by the device
     */
    private int mMaxAWBRegions = 0;

    /**
     * ancillary property that returns sensor orientation or -1 if not known yet.
     */
    private int mCameraSensorOrientation = -1;

    /**
     * current number of images alive
     */
    AtomicInteger mNumImagesAlive = new AtomicInteger(0);

    /**
     * This flag is set to true by {@link #startPreview(DeviceManager, CameraSettings, CameraStartupCallback)} and to false
     * by {@link #stopPreview()}. It is used in UI thread to determine if start and stop calls are balanced.
     */
    private boolean mCameraLikeActive = false;

    /**
     * camera2's callbacks that will be called when camera device changes it's state
     */
    private CameraDevice.StateCallback mCameraStateCallback = new CameraDevice.StateCallback() {

        // Runs on the camera queue. A disconnect reported for a device object other than
        // mCameraDevice, such as one already closed by stopPreview, is ignored. For the current
        // device the close happens here and mCameraDevice is cleared, so the stopPreview job later
        // finds no device to close again.
        @Override
        public void onDisconnected(CameraDevice camera) {
            if (camera == mCameraDevice) {
                //the camera device is only valid if it is the same object
                Logger.w(Camera2Manager.this, "Camera device is disconnected!?");
                if (!mDisposed && mCameraDevice != null) {
                    mCameraDevice.close();
                    mCameraDevice = null;
                    // restart camera on UI thread, since stopping the preview waits for the camera queue
                    mUIQueue.postJob(new Runnable() {
                        @Override
                        public void run() {
                            // stopPreview must run first: it clears mCameraLikeActive, without
                            // which the following startPreview would return at its guard and the
                            // camera would stay closed.
                            stopPreview();
                            startPreview(mDeviceManager, mCameraSettings, mCameraStartupCallback);
                        }
                    });
                }
            }
        }

        // The device is closed and the error is passed to the startup callback.
        @Override
        public void onError(CameraDevice camera, int error) {
            Logger.e(Camera2Manager.this, "Camera2 device " + camera.getId() + " encountered an error: " + error);
            // Unlike onDisconnected, every device reporting an error is closed, even a stale one,
            // while mCameraDevice is cleared only when it is the current one. Clearing
            // mOpeningCamera lets a later openCamera pass its compareAndSet guard.
            mState.mOpeningCamera.set(false);
            camera.close();
            if (camera == mCameraDevice) {
                mCameraDevice = null;
            }
            if (!mDisposed) {
                // stop the preview and tell the callback on the UI thread, since stopping the preview waits for the camera queue
                mUIQueue.postJob(new Runnable() {
                    @Override
                    public void run() {
                        stopPreview();
                        // The error code reaches the startup callback only as text inside the
                        // RuntimeException message; the callback runs after stopPreview has waited
                        // for the camera queue to release session and device.
                        mCameraStartupCallback.onExceptionCaught(new RuntimeException("Camera2 device encountered an error: " + error));
                    }
                });
            }
        }

        // Runs on the camera queue after manager.openCamera succeeds. If stopPreview ran while
        // opening was in progress it set mShouldImmediatelyCloseCamera, so the startup callback is
        // told through its argument and the device is closed instead of starting a session.
        // Otherwise localStartPreview builds the reader and the capture session.
        @Override
        public void onOpened(CameraDevice camera) {
            Logger.v(Camera2Manager.this, "CameraDevice onOpened call");
            // reset state
            mState.mOpeningCamera.set(false);
            mCameraDevice = camera;
            // device is opened, notify user
            mCameraStartupCallback.onCameraOpened(mState.mShouldImmediatelyCloseCamera.get());
            if (mState.mShouldImmediatelyCloseCamera.get()) {
                Logger.i(Camera2Manager.this, "Closing camera!");
                mCameraDevice.close();
            } else {
                // camera device has been opened, start preview
                localStartPreview();
            }
        }

    };

    /**
     * Callback that is called when there is available image in image reader. Drains all available images from the
     * {@link android.media.ImageReader} and passes each of them to camera delegate.
     */
    private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            // Drains the reader in one callback. acquireNextImage throws IllegalStateException
            // when kMaxFramesInQueue (3) images are already acquired and not yet closed; the
            // method then returns and any remaining images stay queued in the reader.
            do {
                // acquire image form image reader. if nothing available, return null
                final Image image;
                try {
                    image = reader.acquireNextImage();
                } catch (IllegalStateException ex) {
                    Logger.w(Camera2Manager.this, ex, "There was an image but maximal number of acquired images was exceeded!");
                    return;
                }

                // A null image means nothing is left to acquire. Otherwise the image is counted
                // before it is handed on and the listener now owns it: it must come back through
                // closeImage, which decrements mNumImagesAlive, and the reader is closed only once
                // that count is back at zero.
                if (image == null) {
                    break;
                }

                // increment number of alive images
                mNumImagesAlive.incrementAndGet();

                // post new frame grabbed on delegate
                mCameraDelegate.onFrameAvailable(image, image.getWidth(), image.getHeight(), mCameraSensorOrientation, Camera2Manager.this);
            } while (true);
        }

    };

    /**
     * capture callback called by camera when capture is completed.
     */
    CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {

        // Only gates log messages below; each non-scanning focus state resets it to false, and
        // nothing here sets it true.
        private boolean mPerformingAutofocus = false;

        // Runs on the camera queue for results of the repeating preview request and of the
        // performAutofocus captures; recognition captures pass no callback and never arrive here.
        // Order matters: focus changes are reported first, even while frame grabbing is paused,
        // then focus logging, torch confirmation and finally one more recognition capture per
        // completed result.
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            if (Camera3Manager.DEBUG_LOG) {
                Logger.d(Camera2Manager.this, "[Frame] Frame capture completed");
            }

            // if the camera is disposed then exit
            if (mDisposed || mCameraDevice == null) {
                if (Camera3Manager.DEBUG_LOG) {
                    Logger.v(Camera2Manager.this, "Camera disposed or null");
                }
                return;
            }

            // The previous AF state is kept so the listener hears only about changes.
            // CONTROL_AF_STATE is unboxed into the int field, and the state stored here is what
            // isCameraFocusing and isCameraInFocus answer from.
            int lastFocusState = mState.mLastFocusState;
            mState.mLastFocusState = result.get(CaptureResult.CONTROL_AF_STATE);
            if (Camera3Manager.DEBUG_LOG) {
                Logger.d(Camera2Manager.this, "Current focus state is {}", Camera3Manager.getReadableFocusState(mState.mLastFocusState));
            }

            if (lastFocusState != mState.mLastFocusState) {
                if (Camera3Manager.DEBUG_LOG) {
                    Logger.i(Camera2Manager.this, "Focus state changed from {} to {}", Camera3Manager.getReadableFocusState(lastFocusState), Camera3Manager.getReadableFocusState(mState.mLastFocusState));
                }
                if (!mDisposed && mCameraDelegate != null) {
                    // The camera2 AF state value is used as an index into Camera3Manager's lookup
                    // table, and the looked-up value, not the raw camera2 state, is what
                    // onPreviewFocusStateChanged receives.
                    int reportedFocusState = Camera3Manager.sLegacyCompatibleFocusMappingArray[mState.mLastFocusState];
                    mCameraDelegate.onPreviewFocusStateChanged(reportedFocusState);
                }
            }

            // When paused, the focus-change report above still happens, but focus logs, torch
            // confirmation and the follow-up recognition capture are skipped; startGrabbingFrames
            // sets the flag back to false.
            if (mState.mFrameGrabbingPaused) {
                if (Camera3Manager.DEBUG_LOG) {
                    Logger.e(Camera2Manager.this, "Ignoring frame capture completed");
                }
                return;
            }

            // The AF mode comes from the request that produced this result rather than from
            // mPreviewBuilder, so a result of the AUTO capture in performAutofocus is judged as
            // AUTO even after the builder was switched back to continuous picture.
            Integer afMode = request.get(CaptureRequest.CONTROL_AF_MODE);
            if (afMode == null) {
                if (Camera3Manager.DEBUG_LOG) {
                    Logger.e(Camera2Manager.this, "Invalid capture request. Focus mode is not set!");
                }
                return;
            }
            // Used only to decide whether scanning is logged: with AF off or a continuous mode the
            // camera scans on its own, so only scanning under AUTO logs Focusing.
            boolean isContinuousFocusMode = afMode == CaptureRequest.CONTROL_AF_MODE_OFF
                    || afMode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                    || afMode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO;

            // Each branch only logs and resets mPerformingAutofocus; nothing in this switch
            // changes what is captured. With AF off, the branches log nothing.
            switch (mState.mLastFocusState) {
                case CaptureResult.CONTROL_AF_STATE_INACTIVE:
                    if (afMode != CaptureRequest.CONTROL_AF_MODE_OFF && !mPerformingAutofocus) {
                        Logger.d(Camera2Manager.this, "[Frame] Focus is inactive, but no resuming autofocus now");
                    }
                    // inactive focus means that we just started focusing in
                    // triggerred mode
                    mPerformingAutofocus = false;
                    break;

                case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:
                case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
                    // active scan means that we are scanning for a focus. if
                    // we are not in
                    // triggered focusing, this means we should lock the UI
                    // since we are are
                    // scanning (because continuous auto focus is enabled)
                    if (!isContinuousFocusMode) {
                        Logger.d(Camera2Manager.this, "[Frame] Focusing");
                    }
                    break;

                case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                    if (afMode != CaptureRequest.CONTROL_AF_MODE_OFF && !mPerformingAutofocus) {
                        Logger.d(Camera2Manager.this, "[Frame] Focus found in passive focus state");
                    }
                    mPerformingAutofocus = false;
                    break;

                case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                    if (afMode != CaptureRequest.CONTROL_AF_MODE_OFF && !mPerformingAutofocus) {
                        Logger.e(Camera2Manager.this, "[Frame] FOCUS LOCKED!");
                    }
                    mPerformingAutofocus = false;
                    break;

                case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                    if (afMode != CaptureRequest.CONTROL_AF_MODE_OFF && !mPerformingAutofocus) {
                        Logger.e(Camera2Manager.this, "[Frame] FOCUS LOST!");
                    }
                    mPerformingAutofocus = false;
                    break;
            }

            if (Camera3Manager.DEBUG_LOG) {
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                if (aeState != null) {
                    Logger.d(Camera2Manager.this, "[Frame] Auto exposure state is {}", Camera3Manager.getReadableAEState(aeState));
                }
                Integer awbState = result.get(CaptureResult.CONTROL_AWB_STATE);
                if (awbState != null) {
                    Logger.d(Camera2Manager.this, "[Frame] Auto white balance state is {}", Camera3Manager.getReadableAWBState(awbState));
                }
                Integer flashState = result.get(CaptureResult.FLASH_STATE);
                if (flashState != null) {
                    Logger.d(Camera2Manager.this, "[Frame] Flash state is {}", Camera3Manager.getReadableFlashState(flashState));
                }
            }

            // check torch state in each capture result
            boolean torchChangeActive = mTorchCallback.get() != null;
            // A torch change is pending while mTorchCallback holds the callback stored by
            // setTorchState. The counter, zeroed there, counts every result after that request,
            // and confirmation needs more than five of them plus a matching result: the earliest
            // result that can confirm is the sixth.
            Boolean expectedTorchState = mState.mTorchOn.get();
            // Checks this result against AE mode ON and the torch state that setTorchState
            // recorded; only a true answer can release the pending callback below.
            boolean torchOn = Camera3Manager.getAEAndFlashModeChecksOut(result, CaptureRequest.CONTROL_AE_MODE_ON, expectedTorchState);
            if (torchChangeActive) {
                mState.mResponsesSinceLastTorchRequest.incrementAndGet();
            }
            if (Camera3Manager.DEBUG_LOG) {
                Logger.d(Camera2Manager.this, "[Frame] Torch state check - Change active: {}, Expected state: {}, Torch On: {}", torchChangeActive, expectedTorchState, torchOn);
            }

            if (torchOn) {
                if (mTorchCallback.get() != null && mState.mResponsesSinceLastTorchRequest.get() > 5) {
                    // getAndSet(null) takes and clears the pending callback in one step, so it is
                    // called once; it receives the requested state, so a confirmed switch-off
                    // reports false.
                    SuccessCallback cb = mTorchCallback.getAndSet(null);
                    if (cb != null) {
                        Logger.i(Camera2Manager.this, "Indicating new torch state {}", expectedTorchState);
                        cb.onSuccess(expectedTorchState);
                    }
                }
            }

            // Each completed result asks for one more recognition frame, so frames are paced by
            // preview results as well as by closeImage; both stop once stopPreview has set
            // mClosingCamera.
            if (!mDisposed && !mState.mClosingCamera.get()) {
                captureFrameForRecognition();
            }
        }
    };

    /**
     * callback that receives state changes of the capture session on the camera queue
     */
    private Camera2CaptureSessionCallback mSessionCallback = new Camera2CaptureSessionCallback();

    /**
     * capture session state callback. starts grabbing frames once the session is configured.
     */
    private class Camera2CaptureSessionCallback extends CameraCaptureSession.StateCallback {

        @Override
        public void onActive(@NonNull CameraCaptureSession session) {
            super.onActive(session);
            Logger.d(Camera2Manager.this, "Session is now active");
        }

        @Override
        public void onClosed(@NonNull CameraCaptureSession session) {
            super.onClosed(session);
            Logger.d(Camera2Manager.this, "Session is now closed");
        }

        /**
         * Resets the session fields and mStartingPreview so a later localStartPreview is not
         * refused by its guard, closes the device and reports the failure; nothing here retries.
         */
        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            Logger.e(Camera2Manager.this, "Failed to configure capture session");
            mPreviewSession = null;
            if (mCameraDevice != null) {
                mCameraDevice.close();
            }
            mCameraDevice = null;
            mState.mStartingPreview = false;
            mSessionActive = false;
            // call failure - attempting to open camera failed
            mCameraStartupCallback.onExceptionCaught(new RuntimeException("Failed to configure camera capture session"));
        }

        /**
         * mPreviewSession must be set before startGrabbingFrames, which returns early without it.
         * Setting mPreviewActive makes isAutofocusSupported answer instead of returning null.
         */
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            Logger.i(Camera2Manager.this, "CameraCapture session has been configured");
            // start grabbing frames from the start
            mPreviewSession = session;
            mState.mStartingPreview = false;
            mSessionActive = true;
            mState.mPreviewActive.set(true);

            startGrabbingFrames();
        }

        @Override
        public void onReady(@NonNull CameraCaptureSession session) {
            super.onReady(session);
            Logger.d(Camera2Manager.this, "Session is now ready");
        }

    }

    /**
     * default constructor
     *
     * @param deviceManager   instance of {@link DeviceManager} that holds information about the device, produced while device
     *                        was analyzed and stored.
     * @param accelerometer   accelerometer manager - must not be null
     * @param cameraDelegate  camera delegate that will receive data from camera. this delegate's methods will be called
     *                        on camera queue thread. must not be null
     * @param cameraSettings  settings that will be used by camera. if null, default settings are used
     */
    @UiThread
    public Camera2Manager(final DeviceManager deviceManager, AccelerometerManager accelerometer, CameraListener cameraDelegate, CameraSettings cameraSettings) {
        // Fields are assigned before the null checks, so a failed check throws out of the
        // constructor with no shake delegate registered and no queue fetched.
        mDeviceManager = deviceManager;

        mAccelManager = accelerometer;
        mCameraDelegate = cameraDelegate;
        mCameraSettings = cameraSettings;
        // The slave shake delegate is read from the settings passed here; startPreview later
        // replaces mCameraSettings but not this delegate.
        mSlaveAccelerometerDelegate = cameraSettings != null ? cameraSettings.getSlaveAccelerometerDelegate() : null;

        if (mAccelManager == null) {
            throw new NullPointerException("Camera manager requires accelerometer manager and camera strategy factory to be non-null");
        }
        if (mCameraDelegate == null) {
            throw new NullPointerException("Camera delegate can't be null.");
        }
        // Null settings fall back to defaults only here; a null passed to startPreview is stored
        // as it is.
        if (mCameraSettings == null) {
            mCameraSettings = new CameraSettings();
        }
        // From now on the accelerometer manager calls onShakingStarted and onShakingStopped on
        // this object.
        mAccelManager.setAccelerometerDelegate(this);

        // Both queues come from the process-wide singleton, so every manager shares the same two
        // threads.
        mCameraQueue = CameraThreadHolder.INSTANCE.getCameraQueue();
        mCameraFrameQueue = CameraThreadHolder.INSTANCE.getCameraFrameQueue();

        // mUIQueue carries work back to the UI thread, such as the restart after a disconnect or
        // resizing a SurfaceHolder.
        mUIQueue = new MainQueue();
    }

    @Override
    @UiThread
    public void dispose() {
        // Runs once, guarded by mDisposed. Afterwards capture and session callbacks see mDisposed
        // and return early; the reader is closed right away whatever mNumImagesAlive holds.
        if (!mDisposed) {
            mCameraQueue = null;
            mAccelManager = null;
            mCameraSettings = null;
            mUIQueue = null;
            mOpenedCameraType = null;
            mDeviceManager = null;

            mDisposed = true;

            if (mImageReader != null) {
                Logger.i(Camera2Manager.this, "Late closing ImageReader");

                closeImageReader();
            }
        }
    }

    /**
     * Answers from the last AF state seen in onCaptureCompleted; startPreview resets it to
     * INACTIVE, so this and isCameraInFocus return false until the first result arrives.
     */
    @Override
    public boolean isCameraFocusing() {
        return mState.mLastFocusState == CameraMetadata.CONTROL_AF_STATE_ACTIVE_SCAN ||
                mState.mLastFocusState == CameraMetadata.CONTROL_AF_STATE_PASSIVE_SCAN;
    }

    @Override
    public boolean isCameraInFocus() {
        return mState.mLastFocusState == CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                mState.mLastFocusState == CameraMetadata.CONTROL_AF_STATE_PASSIVE_FOCUSED;
    }

    /**
     * The sensor orientation is the SENSOR_ORIENTATION value in degrees; it is -1 until openCamera
     * has chosen a camera, which gives false here.
     */
    @Override
    public boolean areOpenedCamerasPixelsLandscapeLeft() {
        return mCameraSensorOrientation == 270;
    }

    @Override
    public int getCameraSensorOrientation() {
        return mCameraSensorOrientation;
    }

    @Override
    @UiThread
    public void performAutofocus() {
        // Sends two one-shot captures on the camera queue: the first with AF mode AUTO and, unless
        // the device manager says the device triggers focus by itself, AF_TRIGGER_START; the
        // second with continuous picture and the trigger back at IDLE. The repeating request is
        // not resubmitted, so it keeps the AF mode it was last built with.
        if (mAutofocusSupported) {
            if (mPreviewBuilder != null && mPreviewSession != null && mCameraQueue != null) {
                mCameraQueue.postJob(new Runnable() {
                    @Override
                    public void run() {
                        // The session is checked again on the camera queue because stopPreview may
                        // have cleared it after the job was posted. Continuous AF is marked off
                        // until resumeContinuousAutofocus marks it on again.
                        if (mPreviewSession != null) {
                            //stop continuous AF
                            mState.mContinuousAutofocusEnabled.set(false);
                            Logger.d(Camera2Manager.this, "Performing autofocus");
                            try {
                                // This is how to tell the camera to trigger.

                                // if device can determine when to focus by themselves, let them
                                if (!mDeviceManager.isFocusTriggerTheRightWay()) {
                                    mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                                }

                                mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                                // Tell the camera to lock focus.
                                mPreviewSession.capture(mPreviewBuilder.build(), mCaptureCallback, mCameraQueue.getHandler());
                                // The builder goes back to continuous picture right after the AUTO
                                // request is built, so later builds from it, including
                                // setupFrameRequest, carry continuous picture rather than AUTO.
                                mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                // This is how to tell the camera to lock focus.
                                if (!mDeviceManager.isFocusTriggerTheRightWay()) {
                                    mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                                }
                                // Tell the camera to eventually resume continuous autofocus again.
                                mPreviewSession.capture(mPreviewBuilder.build(), mCaptureCallback, mCameraQueue.getHandler());
                            } catch (Exception ex) {
                                Logger.w(Camera2Manager.this, ex, "Failed to trigger camera autofocus");
                            }
                        } else {
                            Logger.w(Camera2Manager.this, "Cannot trigger autofocus. Camera session is closed!");
                        }
                    }
                });
            } else {
                Logger.w(Camera2Manager.this,
                        "Cannot trigger autofocus. Camera session is closed!");
            }
        } else {
            Logger.w(this, "Autofocus not supported, unable to trigger it");
        }
    }

    @Override
    public boolean cameraSupportsTorch() {
        return mTorchSupported;
    }

    @Override
    @Nullable
    public Boolean isAutofocusSupported() {
        // Returns null while no session is active, because mAutofocusSupported only reflects the
        // chosen camera after openCamera has read its minimum focus distance.
        return mState.mPreviewActive.get() ? mAutofocusSupported : null;
    }

    /**
     * Does nothing, and never calls the callback, when no session exists at call time. If the
     * device is gone when the job runs, the callback gets false on the UI queue. Otherwise
     * onCaptureCompleted calls it once the new state is confirmed; if the request cannot be
     * issued, it gets false on the camera queue.
     */
    @Override
    @UiThread
    public void setTorchState(final boolean on, final SuccessCallback newTorchStateCallback) {
        if (mPreviewBuilder != null && mPreviewSession != null) {
            mCameraQueue.postJob(new Runnable() {
                @Override
                public void run() {
                    if (mDisposed || mCameraDevice == null) {
                        if (newTorchStateCallback != null && mUIQueue != null) {
                            mUIQueue.postJob(new Runnable() {
                                @Override
                                public void run() {
                                    newTorchStateCallback.onSuccess(false);
                                }
                            });
                        }
                        return;
                    }

                    boolean torchOn = on;

                    if (Camera3Manager.DEBUG_LOG) {
                        Logger.d(Camera2Manager.this, "Setting torch state to {}", on ? "ON" : "OFF");
                    }

                    try {
                        // Camera2 applies FLASH_MODE only while CONTROL_AE_MODE is ON or OFF,
                        // which is why AE is forced to ON alongside the torch mode.
                        mPreviewBuilder.set(CaptureRequest.FLASH_MODE, torchOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);

                        mPreviewBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                        // Rebuilding mFrameRequest makes recognition captures carry the new flash
                        // mode as well as the preview.
                        setupFrameRequest();
                        // The pending callback, the expected state and the zeroed counter are
                        // stored before the new repeating request is submitted, so
                        // onCaptureCompleted counts every result that follows it.
                        mTorchCallback.set(newTorchStateCallback);
                        mState.mTorchOn.set(torchOn);
                        mState.mResponsesSinceLastTorchRequest.set(0);
                        mPreviewSession.setRepeatingRequest(mPreviewBuilder.build(), mCaptureCallback, mCameraQueue.getHandler());
                        if (Camera3Manager.DEBUG_LOG) {
                            Logger.d(Camera2Manager.this, "Torch state set. Waiting new frames with torch hopefully on!");
                        }
                    } catch (Exception ex) {
                        Logger.e(Camera2Manager.this, "Failed to set preview flash");
                        // compareAndSet removes only this call's callback and leaves one stored by
                        // a later setTorchState untouched.
                        mTorchCallback.compareAndSet(newTorchStateCallback, null);
                        if (newTorchStateCallback != null) {
                            newTorchStateCallback.onSuccess(false);
                        }
                    }

                }
            });
        }
    }

    /**
     * triggerred when platform's accelerometer detects that the phone is shaking
     */
    @Override
    @UiThread
    public void onShakingStarted() {
        Logger.v(this, "Shaking started");

        // The slave delegate is told before the callback set through setShakeCallback; either may
        // be null.
        if (mSlaveAccelerometerDelegate != null) {
            mSlaveAccelerometerDelegate.onShakingStarted();
        }
        if (mShakeCallback != null) {
            mShakeCallback.onShakingStarted();
        }
    }

    /**
     * triggerred when platform's accelerometer detects that the phone has stoped shaking
     */
    @Override
    @UiThread
    public void onShakingStopped() {
        Logger.v(this, "Shaking stopped");
        if (mSlaveAccelerometerDelegate != null) {
            mSlaveAccelerometerDelegate.onShakingStopped();
        }
        if (mShakeCallback != null) {
            mShakeCallback.onShakingStopped();
        }
        // Refocusing after shaking stops goes through performAutofocus, which only logs when AF is
        // unsupported or no session exists.
        if (mCameraSettings.isRequestFocusOnShakingStopInContinuousMode()) {
            performAutofocus();
        }
    }

    @Override
    public boolean isDeviceShaking() {
        return mAccelManager.isPhoneShaking();
    }

    @Override
    @UiThread
    public void setShakeCallback(ShakeCallback shakeCallback) {
        mShakeCallback = shakeCallback;
    }

    @Override
    public SurfaceHolder.Callback getSurfaceHolderCallback() {
        return new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Opening is deferred to the camera queue, and mCameraLikeActive is checked there
                // because stopPreview may have run in between. startPreview also posts openCamera;
                // the mOpeningCamera guard inside it drops a call that arrives while an open is
                // still in progress.
                mCameraQueue.postJob(new Runnable() {
                    @Override
                    public void run() {
                        // if preview interrupted, don't proceed!
                        if (!mCameraLikeActive || mCameraSurface == null) {
                            return;
                        }
                        // Without a holder, localStartPreview could not resize the preview buffer
                        // or get its surface, so startup fails on the UI thread instead of opening
                        // the camera.
                        if (mCameraSurface.getSurfaceHolder() == null) {
                            // post error
                            mUIQueue.postJob(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.w(Camera2Manager.this, "There is no surface holder for preview");

                                    mCameraStartupCallback.onExceptionCaught(new RuntimeException("This camera manager requires surface holder, but there is none!"));
                                }
                            });
                            return;
                        }

                        openCamera();
                    }
                });
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        };
    }

    @Override
    public TextureView.SurfaceTextureListener getSurfaceTextureListener() {
        return new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Same deferral as the SurfaceHolder path but with no holder check, since
                // localStartPreview uses the SurfaceTexture when one exists.
                mCameraQueue.postJob(new Runnable() {
                    @Override
                    public void run() {
                        // if preview interrupted, don't proceed!
                        if (!mCameraLikeActive) {
                            return;
                        }

                        openCamera();
                    }
                });
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true tells TextureView it may release the SurfaceTexture itself;
                // nothing here stops the camera when the texture goes away.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        };
    }

    /**
     * Lower scores are better: 1200 × |area ÷ expectedArea − 1| + 1100 × |width ÷ height −
     * expectedAspectRatio|, and sizes at or below the minimum allowed pixel count score infinity.
     * Example with expected 1280×720 (area 921600, ratio 1.778): 1280×720 scores 0, 960×720 scores
     * 1200×0.25 + 1100×0.444 ≈ 789, and 1920×1080 scores 1200×1.25 = 1500, so a size of the right
     * area but another shape can beat a larger one of the right shape.
     */
    private double calcSizeCompatibility(Size candidateSize, double expectedAspectRatio,
                                         long expectedArea) {
        // only consider sizes that have more pixels than minimal resolution
        if (candidateSize.getHeight() * candidateSize.getWidth() > mCameraSettings.getMinAllowedVideoResolution()) {
            double areaCoeff = 1200;
            double areaRatio = Math.abs((double) candidateSize.getWidth() * candidateSize.getHeight() / expectedArea - 1);
            double aspectRatioCoeff = 1100;
            double aspectRatioDiff = Math.abs((double) candidateSize.getWidth() / candidateSize.getHeight() - expectedAspectRatio);
            return areaCoeff * areaRatio + aspectRatioCoeff * aspectRatioDiff;
        } else {
            return Double.POSITIVE_INFINITY;
        }
    }

    /**
     * Chooses optimal camera preview size depending on the current resolution requested by user.
     *
     * @param characteristics {@link CameraCharacteristics} for currently opened camera
     * @param context     the context
     * @return best preview size for given parameters
     */
    protected Size choosePreviewSize(final CameraCharacteristics characteristics, Context context) {
        // Requires YUV_420_888 output because the ImageReader in localStartPreview uses that
        // format; a missing stream map or format throws RuntimeException, which propagates out of
        // openCamera since its catch blocks do not cover it.
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        if (map == null) {
            throw new RuntimeException("Unable to obtain scaler stream configuration map. This is a bug in device!");
        }

        int[] formats = map.getOutputFormats();
        boolean foundYuv = false;
        for (int format : formats) {
            if(format == ImageFormat.YUV_420_888) {
                foundYuv = true;
                break;
            }
        }

        if (!foundYuv) {
            throw new RuntimeException("Expected preview format not supported!");
        }

        Size[] sizes = map.getOutputSizes(ImageFormat.YUV_420_888);

        // sizes[0] is the starting candidate for both searches, and ties keep the earlier entry
        // because both comparisons are strict; if every size scores infinity, sizes[0] is
        // returned.
        Size bestBetSize = sizes[0];

        if (mCameraSettings.getVideoResolutionPreset() == VideoResolutionPreset.VIDEO_RESOLUTION_MAX_AVAILABLE) {
            // if user wants to use maximum available resolution, iterate through all resolutions
            // and choose largest one - they aren't sorted!
            Logger.i(this, "Attempting to use highest possible resolution!");

            int maxResolution = bestBetSize.getHeight() * bestBetSize.getWidth();

            for (int i = 1; i < sizes.length; i++) {
                Logger.d(this, "Available preview size is {}", sizes[i]);

                int mpRes = sizes[i].getWidth() * sizes[i].getHeight();

                if (mpRes > maxResolution) {
                    bestBetSize = sizes[i];
                    maxResolution = mpRes;
                }
            }
        } else {
            // user wants to choose
            Integer cameraOpenedType = characteristics.get(CameraCharacteristics.LENS_FACING);
            CameraStrategy.PreviewSize optimalResolution = null;

            // A per-device preview size from DeviceManager, looked up by lens facing, is used only
            // for the DEFAULT preset; it is taken as given, without checking it against the
            // camera's output sizes.
            if (cameraOpenedType != null && cameraOpenedType == CameraCharacteristics.LENS_FACING_BACK) {
                optimalResolution = mDeviceManager.getOptimalBackFacingPreviewSize();
            } else if (cameraOpenedType != null && cameraOpenedType == CameraCharacteristics.LENS_FACING_FRONT) {
                optimalResolution = mDeviceManager.getOptimalFrontFacingPreviewSize();
            }

            if (mCameraSettings.getVideoResolutionPreset() == VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT && optimalResolution != null) {
                bestBetSize = new Size(optimalResolution.getWidth(), optimalResolution.getHeight());
                Logger.i(this, "This device will use special preview size because normal default appears to be buggy", bestBetSize);
            } else {
                // get display size and calculate aspect ratio
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                Point screenResolution = new Point();
                display.getSize(screenResolution);

                // The longer screen side is divided by the shorter, so portrait and landscape give
                // the same ratio; a 1080×2340 screen gives about 2.167.
                int maxScreenDiff = Math.max(screenResolution.x, screenResolution.y);
                int minScreenDiff = Math.min(screenResolution.x, screenResolution.y);

                // Only the DEFAULT preset follows the screen shape; every other preset aims at
                // 16:9. The ideal width is the preset's ideal height times this ratio, for
                // instance 720 × 16/9 = 1280, and expectedArea is their product.
                double expectedAspectRatio = (mCameraSettings.getVideoResolutionPreset() == VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT) ?
                        (double) maxScreenDiff / minScreenDiff : ((double) 16 / 9);

                Logger.i(this, "Expected camera frame aspect ratio is {}", expectedAspectRatio);
                // find such video resolution whose aspect ratio is as close to device as possible
                int idealHeight = mCameraSettings.getVideoResolutionPreset().getIdealHeight();
                long idealWidth = Math.round(idealHeight * expectedAspectRatio);
                Logger.i(this, "Attempting to choose resolution most similar to {}x{} (screen is {}x{})", idealWidth, idealHeight, maxScreenDiff, minScreenDiff);
                long expectedArea = idealWidth * idealHeight;

                double compatibility = calcSizeCompatibility(bestBetSize, expectedAspectRatio, expectedArea);

                for (int i = 1; i < sizes.length; i++) {
                    Logger.d(this, "Available preview size is {}", sizes[i]);
                    double tempCompatibility = calcSizeCompatibility(sizes[i], expectedAspectRatio, expectedArea);
                    Logger.v(this, "Compatibility for size {} is {}", sizes[i], tempCompatibility);

                    if (tempCompatibility < compatibility) {
                        compatibility = tempCompatibility;
                        bestBetSize = sizes[i];
                    }
                }
            }
        }

        Logger.i(this, "For preset {}, selected preview size is {}", mCameraSettings.getVideoResolutionPreset(), bestBetSize);
        Logger.i(this, "Output stall duration is {}", map.getOutputStallDuration(ImageFormat.YUV_420_888, bestBetSize));
        Logger.i(this, "Output min frame duration is {}", map.getOutputMinFrameDuration(ImageFormat.YUV_420_888, bestBetSize));

        return bestBetSize;
    }

    /**
     * Returns the first camera ID found for the requested facing, preferring back for
     * CAMERA_DEFAULT, or null. Any Throwable while listing cameras or reading a camera's facing
     * returns null, except CameraAccessException on one camera, which only skips it. External and
     * other facings are ignored, as is any CameraType other than the three handled.
     */
    @UiThread
    private static String getCameraId(CameraManager manager, CameraType cameraTypeOpened) throws CameraAccessException {
        String ret = null;

        String[] ids;
        try {
            ids = manager.getCameraIdList();
        } catch (AssertionError e) {
            Logger.w(Camera2Manager.class, "There was assertion error when calling getCameraIdList. This is probably a bug in device!");
            return null;
        } catch (NullPointerException e) {
            Logger.w(Camera2Manager.class, "There was a NullPointerException when calling getCameraIdList. This is probably a bug in device!");
            return null;
        } catch (NumberFormatException e) {
            Logger.w(Camera2Manager.class, "There was a NumberFormatException when calling getCameraIdList. This is probably a bug in device!");
            return null;
        } catch (Throwable t) {
            Logger.w(Camera2Manager.class, t, "There was unhandled exception when calling getCameraIdList. This is probably a bug in device!");
            return null;
        }

        String backFacingCameraId = null;
        String frontFacingCameraId = null;

        for (String str : ids) {
            CameraCharacteristics cc;
            Integer i;

            try {
                cc = manager.getCameraCharacteristics(str);
                i = cc.get(CameraCharacteristics.LENS_FACING);
            } catch (CameraAccessException cae) {
                Logger.e(Camera2Manager.class, cae, "Unable to access camera with ID " + str + ". Skipping it...");
                continue;
            } catch (AssertionError e) {
                Logger.w(Camera2Manager.class, "There was assertion error when calling getCameraCharacteristics. This is probably a bug in device!");
                return null;
            } catch (NullPointerException e) {
                Logger.w(Camera2Manager.class, "There was a NullPointerException when calling getCameraCharacteristics. This is probably a bug in device!");
                return null;
            } catch (NumberFormatException e) {
                Logger.w(Camera2Manager.class, "There was a NumberFormatException when calling getCameraCharacteristics. This is probably a bug in device!");
                return null;
            } catch (Throwable t) {
                Logger.w(Camera2Manager.class, t, "There was unhandled exception when calling getCameraCharacteristics. This is probably a bug in device!");
                return null;
            }

            // A camera reporting no facing aborts the whole lookup rather than being skipped.
            if (i == null) {
                Logger.w(Camera2Manager.class, "Obtained null value for lens facing info. This is a bug in device!");
                return null;
            }

            switch (i) {
                case CameraCharacteristics.LENS_FACING_BACK: {
                    if (backFacingCameraId == null) {
                        backFacingCameraId = str;
                    }
                    break;
                }
                case CameraCharacteristics.LENS_FACING_FRONT: {
                    if (frontFacingCameraId == null) {
                        frontFacingCameraId = str;
                    }
                    break;
                }
            }
        }

        if (cameraTypeOpened == CameraType.CAMERA_DEFAULT) {
            if (backFacingCameraId != null) {
                ret = backFacingCameraId;
            } else {
                ret = frontFacingCameraId;
            }
        } else if (cameraTypeOpened == CameraType.CAMERA_BACKFACE) {
            ret = backFacingCameraId;
        } else if (cameraTypeOpened == CameraType.CAMERA_FRONTFACE) {
            ret = frontFacingCameraId;
        }

        return ret;
    }

    /**
     * checks whether camera2 API is supported on this device
     *
     * @return true if API is supported at a level better than legacy
     */
    @UiThread
    public static boolean isCamera2NativelySupported(Context context, CameraType cameraTypeToOpen) throws CameraAccessException {
        // Returns false when there is no camera service or no camera of the requested type;
        // getCameraCharacteristics below may still throw CameraAccessException to the caller.
        CameraManager cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);

        if (cameraManager == null) {
            Logger.e(Camera2Manager.class, "Cannot obtain camera manager from context!");
            return false;
        }

        String camId = getCameraId(cameraManager, cameraTypeToOpen);

        if (camId == null) {
            Logger.e(Camera2Manager.class, "Cannot obtain information for camera type {}", cameraTypeToOpen);
            return false;
        }

        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camId);
        Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

        if (level == null) {
            Logger.d(Camera2Manager.class, "Supported hardware level is 'null'");
            return false;
        }

        Logger.d(Camera2Manager.class, "Camera 2 supported HW level is '{}'", level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL ? "full" :
                level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED ? "limited" : "legacy");

        // Any hardware level other than LEGACY counts as native support, FULL and LIMITED
        // included.
        return level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }

    /**
     * checks whether the camera of given type has autofocus
     *
     * @return true if camera has autofocus, false if it has fixed focus or cannot be queried
     */
    @UiThread
    public static boolean doesCameraHaveAutofocus(Context context, CameraType cameraTypeToOpen) {
        CameraManager cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);

        if (cameraManager == null) {
            Logger.e(Camera2Manager.class, "Cannot obtain camera manager from context!");
            return false;
        }

        boolean focusFixed;
        try {
            String camId = getCameraId(cameraManager, cameraTypeToOpen);

            if (camId == null) {
                Logger.e(Camera2Manager.class, "Cannot obtain information for camera type {}", cameraTypeToOpen);
                return false;
            }

            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camId);

            Float minimumFocusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);

            // A minimum focus distance of 0 marks a fixed-focus lens; a missing value counts as
            // autofocus here, while openCamera's choice between cameras of one facing counts a
            // missing value as no autofocus. A CameraAccessException returns false.
            if (minimumFocusDistance != null) {
                Logger.i(Camera2Manager.class, "{} minimum focus distance: {}", cameraTypeToOpen, minimumFocusDistance);
                focusFixed = minimumFocusDistance == 0;
            } else {
                focusFixed = false;
            }
        } catch (CameraAccessException e) {
            return false;
        }

        return !focusFixed;
    }

    @Override
    public void setMeteringAreas(Rect[] newMeteringAreas) {
        // Requires an open session and a known crop region, which startGrabbingFrames or
        // setZoomLevel sets; otherwise the call does nothing. Devices flagged by
        // isMeteringAreaBuggy skip metering entirely, including the setupFrameRequest post below.
        if (mPreviewBuilder == null || mPreviewSession == null || mActiveScalerCropRegion == null) { //camera is closed
            return;
        }

        if (mDeviceManager.isMeteringAreaBuggy()) {
            return;
        }

        MeteringRectangle[] afMeteringAreas = null;
        MeteringRectangle[] aeMeteringAreas = null;
        MeteringRectangle[] awbMeteringAreas = null;

        // Input rectangles are in the -1000..1000 space, and each array is cut to the device's
        // maximum count for its routine: three areas with one AF region and no AWB regions give
        // one AF rectangle and no AWB array, and areas past a limit are dropped.
        if (newMeteringAreas != null) {
            afMeteringAreas = mMaxAFRegions > 0 ? new MeteringRectangle[(newMeteringAreas.length < mMaxAFRegions) ? newMeteringAreas.length : mMaxAFRegions] : null;
            aeMeteringAreas = mMaxAERegions > 0 ? new MeteringRectangle[(newMeteringAreas.length < mMaxAERegions) ? newMeteringAreas.length : mMaxAERegions] : null;
            awbMeteringAreas = mMaxAWBRegions > 0 ? new MeteringRectangle[(newMeteringAreas.length < mMaxAWBRegions) ? newMeteringAreas.length : mMaxAWBRegions] : null;

            for (int i = 0; i < newMeteringAreas.length; i++) {
                if (i < mMaxAFRegions) {
                    afMeteringAreas[i] = new MeteringRectangle(calcAbsoluteMeteringArea(newMeteringAreas[i]),
                            MeteringRectangle.METERING_WEIGHT_MAX);
                }
                if (i < mMaxAERegions) {
                    aeMeteringAreas[i] = new MeteringRectangle(calcAbsoluteMeteringArea(newMeteringAreas[i]),
                            MeteringRectangle.METERING_WEIGHT_MAX);
                }
                if (i < mMaxAWBRegions) {
                    awbMeteringAreas[i] = new MeteringRectangle(calcAbsoluteMeteringArea(newMeteringAreas[i]),
                            MeteringRectangle.METERING_WEIGHT_MAX);
                }
            }
        }

        // When no areas apply, each routine the device supports is reset to one rectangle covering
        // the whole crop region with METERING_WEIGHT_DONT_CARE, which replaces any earlier areas.
        if (afMeteringAreas == null) {
            if (mMaxAFRegions > 0) {
                afMeteringAreas = new MeteringRectangle[]{new MeteringRectangle(mActiveScalerCropRegion, MeteringRectangle.METERING_WEIGHT_DONT_CARE)};
            }
        }
        if (afMeteringAreas != null) {
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, afMeteringAreas);
        }
        if (aeMeteringAreas != null) {
            mPreviewBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, aeMeteringAreas);
        } else if (mMaxAERegions > 0) {
            aeMeteringAreas = new MeteringRectangle[]{new MeteringRectangle(mActiveScalerCropRegion, MeteringRectangle.METERING_WEIGHT_DONT_CARE)};
            mPreviewBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, aeMeteringAreas);
        }
        if (awbMeteringAreas != null) {
            mPreviewBuilder.set(CaptureRequest.CONTROL_AWB_REGIONS, awbMeteringAreas);
        } else if (mMaxAWBRegions > 0) {
            awbMeteringAreas = new MeteringRectangle[]{new MeteringRectangle(mActiveScalerCropRegion, MeteringRectangle.METERING_WEIGHT_DONT_CARE)};
            mPreviewBuilder.set(CaptureRequest.CONTROL_AWB_REGIONS, awbMeteringAreas);
        }

        // Kept in the caller's relative form so setZoomLevel can map them again into a new crop
        // region.
        mMeteringAreas = newMeteringAreas;

        // Only mFrameRequest is rebuilt, on the camera queue; the running repeating request is not
        // resubmitted, so new regions reach recognition captures and any repeating request later
        // built from this builder.
        mCameraQueue.postJob(new Runnable() {
            @Override
            public void run() {
                setupFrameRequest();
            }
        });
    }

    @Override
    @UiThread
    public void setZoomLevel(float zoomLevel) {
        if (mPreviewBuilder == null || mPreviewSession == null) { //camera is closed
            return;
        }

        // The new crop reaches the camera through the frame request that setMeteringAreas
        // rebuilds; the repeating preview request is not resubmitted here.
        mActiveScalerCropRegion = getScalerCropRegionForZoomLevel(zoomLevel);
        mPreviewBuilder.set(CaptureRequest.SCALER_CROP_REGION, mActiveScalerCropRegion);
        // metering areas are relative to the crop region, so they must be recalculated
        setMeteringAreas(mMeteringAreas);
    }

    /**
     * Fractions across the crop region are offset by its left and top. Example: crop
     * (0,0)-(4000,3000) and rect (-500,-500)-(500,500) give fractions 0.25..0.75 and the absolute
     * rectangle (1000,750)-(3000,2250).
     */
    private Rect calcAbsoluteMeteringArea(Rect rect) {
        // map from [-1000, 1000] coordinate space to active crop region
        float left = (rect.left + 1000) / 2000f;
        float right = (rect.right + 1000) / 2000f;
        float top = (rect.top + 1000) / 2000f;
        float bottom = (rect.bottom + 1000) / 2000f;

        int absLeft = mActiveScalerCropRegion.left + Math.round(left * mActiveScalerCropRegion.width());
        int absRight = mActiveScalerCropRegion.left + Math.round(right * mActiveScalerCropRegion.width());
        int absTop = mActiveScalerCropRegion.top + Math.round(top * mActiveScalerCropRegion.height());
        int absBottom = mActiveScalerCropRegion.top + Math.round(bottom * mActiveScalerCropRegion.height());
        return new Rect(absLeft, absTop, absRight, absBottom);
    }

    /**
     * The zoom is adjusted by the device manager, clamped to 0..1 and mapped linearly to a
     * magnification from 1 (whole array) up to the maximum digital zoom; the crop keeps the
     * array's aspect ratio around half its width and height. Example: a 4000×3000 array, maximum
     * zoom 4 and zoom 0.5 give magnification 2.5, half-sizes 800 and 600 and crop
     * (1200,900)-(2800,2100).
     */
    private Rect getScalerCropRegionForZoomLevel(float zoomInPercent) {
        float zoomLevel = zoomInPercent;

        zoomLevel = mDeviceManager.adjustZoomLevel(zoomLevel);

        if (zoomLevel < 0) {
            zoomLevel = 0;
        }
        if (zoomLevel > 1.0f) {
            zoomLevel = 1.0f;
        }

        float coefficient = 1 + zoomLevel * (mMaxActiveToCropRegionRatio - 1.0f);
        int cropWidth = Math.round(mActiveSensorArraySize.width() / (2 * coefficient));
        int cropHeight = Math.round(mActiveSensorArraySize.height() / (2 * coefficient));
        int centerX = mActiveSensorArraySize.width() / 2;
        int centerY = mActiveSensorArraySize.height() / 2;

        return new Rect(centerX - cropWidth, centerY - cropHeight,
                centerX + cropWidth, centerY + cropHeight);
    }

    @Override
    public ImageSize getCurrentPreviewSize() {
        // Null until openCamera has chosen a size.
        return mPreviewSize != null ? new ImageSize(mPreviewSize.getWidth(), mPreviewSize.getHeight()) : null;
    }

    @Override
    public CameraType getOpenedCameraType() {
        return mOpenedCameraType;
    }

    @Override
    public void setCameraSurface(CameraSurface cameraSurface) {
        mCameraSurface = cameraSurface;
    }

    @Override
    public boolean doesCameraHaveSurface() {
        return mCameraSurface != null;
    }

    // /////////////////////////////////////////////////////////////////////
    // Camera2 specific methods
    // /////////////////////////////////////////////////////////////////////

    /**
     * called on camera queue, opens device with configuration obtained in startPreview method
     */
    @WorkerThread
    final void openCamera() {
        // One open at a time: onOpened, onError and the stopPreview job clear the flag. openCamera
        // is reached from startPreview and from both surface listeners, so a call arriving while
        // an open is in flight is dropped.
        if ( ! mState.mOpeningCamera.compareAndSet( false, true ) ) {
            Logger.i(this, "Camera is already being opened.");
            return;
        }

        CameraManager manager = (CameraManager) mDeviceManager.getContext().getSystemService(Context.CAMERA_SERVICE);

        try {
            String[] cameraIds = manager.getCameraIdList();
            int backFacingCameraOrientation = -1;
            int frontFacingCameraOrientation = -1;
            String frontFacingCameraId = null;
            String backFacingCameraId = null;
            boolean backCameraHasAutofocus = false;
            boolean frontCameraHasAutofocus = false;

            // For each facing the first camera is taken; a later one replaces it only if the
            // current one lacks autofocus (minimum focus distance missing or 0) and the new one
            // has it, after which further cameras of that facing are logged and ignored. With a
            // fixed-focus back camera listed before an autofocus one, the second is used together
            // with its own sensor orientation. A null facing or orientation throws.
            for (String id : cameraIds) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);

                if (facing == null) {
                    throw new RuntimeException("Device returned null for lens facing of camera '" + id + "'. This is a bug in device, as it does not implement Camera API as it is supposed to.");
                }

                switch (facing) {
                    case CameraCharacteristics.LENS_FACING_BACK: {
                        if (backFacingCameraId == null) {
                            Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                            if (sensorOrientation == null) {
                                throw new RuntimeException("Device returned null for sensor orientation of camera '" + id + "'. This is a bug in device, as it does not implement Camera API as it is supposed to.");
                            }

                            backFacingCameraOrientation = sensorOrientation;
                            Logger.i(this, "Back facing orientation is {}", backFacingCameraOrientation);

                            Float distance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                            backCameraHasAutofocus = distance != null && distance != 0;

                            backFacingCameraId = id;
                        } else if (!backCameraHasAutofocus) {
                            // prefer back camera with autofocus over the first found one
                            Float distance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                            if (distance != null && distance != 0) {
                                Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                                if (sensorOrientation == null) {
                                    throw new RuntimeException("Device returned null for sensor orientation of camera '" + id + "'. This is a bug in device, as it does not implement Camera API as it is supposed to.");
                                }

                                backFacingCameraOrientation = sensorOrientation;
                                Logger.i(this, "Back facing orientation is {}", backFacingCameraOrientation);
                                backCameraHasAutofocus = true;

                                backFacingCameraId = id;
                            }
                        } else {
                            Logger.w(this, "Handling multiple back cameras with autofocus currently not supported. Will use the first found '{}'", backFacingCameraId);
                        }
                        break;
                    }

                    case CameraCharacteristics.LENS_FACING_FRONT: {
                        if (frontFacingCameraId == null) {
                            Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                            if (sensorOrientation == null) {
                                throw new RuntimeException("Device returned null for sensor orientation of camera '" + id + "'. This is a bug in device, as it does not implement Camera API as it is supposed to.");
                            }

                            frontFacingCameraOrientation = sensorOrientation;
                            Logger.i(this, "Front facing orientation is {}", frontFacingCameraOrientation);

                            Float distance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                            frontCameraHasAutofocus = distance != null && distance != 0;

                            frontFacingCameraId = id;
                        } else if (!frontCameraHasAutofocus) {
                            // prefer front camera with autofocus over the first found one
                            Float distance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                            if (distance != null && distance != 0) {
                                Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                                if (sensorOrientation == null) {
                                    throw new RuntimeException("Device returned null for sensor orientation of camera '" + id + "'. This is a bug in device, as it does not implement Camera API as it is supposed to.");
                                }

                                frontFacingCameraOrientation = sensorOrientation;
                                Logger.i(this, "Front facing orientation is {}", frontFacingCameraOrientation);
                                frontCameraHasAutofocus = true;

                                frontFacingCameraId = id;
                            }
                        } else {
                            Logger.w(this, "Handling multiple front cameras with autofocus currently not supported! Will use the first found '{}'", frontFacingCameraId);
                        }
                        break;
                    }

                    default:
                        break;
                }
            }

            String wantedCameraId = null;

            // The requested CameraType decides the ID, the recorded sensor orientation and
            // mOpenedCameraType; DEFAULT falls back to the front camera when there is no back one.
            // A type outside these three leaves the ID null and fails at the check below. These
            // RuntimeExceptions are not among the caught types, so they leave openCamera without
            // reaching the startup callback.
            if (mCameraSettings.getCameraType() == CameraType.CAMERA_DEFAULT) {
                if (backFacingCameraId != null) {
                    wantedCameraId = backFacingCameraId;
                    mCameraSensorOrientation = backFacingCameraOrientation;
                    mOpenedCameraType = CameraType.CAMERA_BACKFACE;
                } else {
                    wantedCameraId = frontFacingCameraId;
                    mCameraSensorOrientation = frontFacingCameraOrientation;
                    mOpenedCameraType = CameraType.CAMERA_FRONTFACE;
                }

                if (wantedCameraId == null) {
                    mOpenedCameraType = null;

                    throw new RuntimeException("Device does not have cameras!");
                }
            } else if (mCameraSettings.getCameraType() == CameraType.CAMERA_BACKFACE) {
                wantedCameraId = backFacingCameraId;
                mCameraSensorOrientation = backFacingCameraOrientation;
                mOpenedCameraType = CameraType.CAMERA_BACKFACE;

                if (wantedCameraId == null) {
                    mOpenedCameraType = null;

                    throw new RuntimeException("Device does not have back facing camera!");
                }
            } else if (mCameraSettings.getCameraType() == CameraType.CAMERA_FRONTFACE) {
                wantedCameraId = frontFacingCameraId;
                mCameraSensorOrientation = frontFacingCameraOrientation;
                mOpenedCameraType = CameraType.CAMERA_FRONTFACE;

                if (wantedCameraId == null) {
                    mOpenedCameraType = null;

                    throw new RuntimeException("Device does not have front facing camera!");
                }
            }

            Logger.i(this, "Selected camera ID is {}", wantedCameraId);

            if (wantedCameraId == null) {
                throw new RuntimeException("Unable to select camera. External cameras are currently not supported.");
            }
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(wantedCameraId);

            // A minimum focus distance of 0 means fixed focus; a missing value counts as
            // adjustable focus, and this result becomes mAutofocusSupported below.
            Float minimumFocusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);

            boolean fixedFocus;

            if (minimumFocusDistance != null) {
                Logger.v(this, "Minimum focus distance: {}", minimumFocusDistance);
                fixedFocus = minimumFocusDistance == 0;
            } else {
                fixedFocus = false;
            }

            // save active array size for later usage
            mActiveSensorArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            // The active array is the coordinate space for crop regions and metering rectangles;
            // getScalerCropRegionForZoomLevel sizes the crop from it.
            if (mActiveSensorArraySize == null) {
                throw new RuntimeException("Unable to obtain sensor active array size. This is a bug in device!");
            }
            Logger.i(this, "Sensor active array size: {}x{}", mActiveSensorArraySize.width(), mActiveSensorArraySize.height());

            Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            if (maxZoom == null) {
                throw new RuntimeException("Unable to obtain max digital zoom value. This is a bug in device!");
            }

            // The maximum digital zoom is the largest ratio of active array to crop region and the
            // upper end of the zoom mapping.
            mMaxActiveToCropRegionRatio = maxZoom;
            Logger.i(this, "Maximum digital zoom: {}", mMaxActiveToCropRegionRatio);
            mAutofocusSupported = !fixedFocus;

            // OIS is flagged when the chosen camera lists the ON mode; startGrabbingFrames applies
            // it to the preview builder.
            int[] afAvailableOpticalStabilizationModes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
            if (afAvailableOpticalStabilizationModes != null) {
                for (int afAvailableOpticalStabilizationMode : afAvailableOpticalStabilizationModes) {
                    if (afAvailableOpticalStabilizationMode == CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                        mOISSupported = true;
                        break;
                    }
                }
            }
            Logger.i(this, "Optical image stabilisation supported: {}", mOISSupported);

            // These keys are queried only when SamsungUtils.isSamsungDevice() is true, and an
            // IllegalArgumentException counts as unsupported. Phase AF reported as available is
            // still disabled where DeviceManager says it is buggy, and a null answer leaves
            // mSamsungPhaseAFSupported unchanged.
            if (SamsungUtils.isSamsungDevice()) {
                try {
                    Boolean samsungPhaseAfSupported = characteristics.get(SamsungCameraCharacteristics.PHASE_AF_INFO_AVAILABLE);
                    if (samsungPhaseAfSupported != null && samsungPhaseAfSupported) {
                        // some Samsung devices contain buggy implementation. check whether our device is in the buggy models list:
                        if (mDeviceManager.isPhaseAutofocusBuggy()) {
                            Logger.i(this, "Samsung Phase AF is supported, but buggy on this device. Will not enabled it!");
                            samsungPhaseAfSupported = false;
                        }
                    }

                    if (samsungPhaseAfSupported != null) {
                        mSamsungPhaseAFSupported = samsungPhaseAfSupported;
                    }
                } catch (IllegalArgumentException e) {
                    Logger.i(this, "Unable to query device for PAF availability");
                    mSamsungPhaseAFSupported = false;
                }
                Logger.i(this, "Samsung Phase AF supported: {}", mSamsungPhaseAFSupported);

                try {
                    int[] samsungOpticalStabilizationOperationModes = characteristics.get(SamsungCameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION_OPERATION_MODE);
                    if (samsungOpticalStabilizationOperationModes != null) {
                        for (int samsungOpticalStabilizationOperationMode : samsungOpticalStabilizationOperationModes) {
                            // 0 is the picture operation mode
                            if (samsungOpticalStabilizationOperationMode == 0) {
                                mSamsungOISPictureModeSupported = true;
                                break;
                            }
                        }
                    }
                } catch (IllegalArgumentException e) {
                    Logger.i(this, "Unable to query device for OIS operation mode availability");
                    mSamsungOISPictureModeSupported = false;
                }
                Logger.i(this, "Samsung optical image stabilisation picture mode supported: {}", mSamsungOISPictureModeSupported);
            }

            // These counts cap the metering arrays in setMeteringAreas; a count of 0 means that
            // routine's regions are never set.
            Integer maxAFRegionsInt = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
            Integer maxAERegionsInt = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
            Integer maxAWBRegionsInt = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
            if (maxAFRegionsInt == null || maxAERegionsInt == null || maxAWBRegionsInt == null) {
                throw new RuntimeException("Unable to obtain max number of regions for AF, AE and AWB. This is a bug in device!");
            }
            this.mMaxAFRegions = maxAFRegionsInt;
            this.mMaxAERegions = maxAERegionsInt;
            this.mMaxAWBRegions = maxAWBRegionsInt;
            Logger.i(this, "Max AF regions: {}, Max AE regions: {}, Max AWB regions: {}", mMaxAFRegions, mMaxAERegions, mMaxAWBRegions);

            Boolean hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            if (hasFlash == null) {
                throw new RuntimeException("Unable to obtain information about LED torch availability. This is a bug in device!");
            }

            // cameraSupportsTorch reports this value, and the stopPreview job resets it to false.
            this.mTorchSupported = hasFlash;

            Logger.i(this, "Camera has fixed lens: {}", fixedFocus);

            // The open fails here only when the settings demand autofocus; otherwise a fixed lens
            // runs with AF off.
            if (fixedFocus && mCameraSettings.shouldCrashIfAutofocusNotSupported()) {
                throw new AutoFocusRequiredButNotSupportedException("Autofocus is required, but not supported on this device");
            }

            Logger.i(this, "Camera sensor orientation is {}", mCameraSensorOrientation);

            // The preview size is chosen and reported before the device opens, so
            // localStartPreview can size the surfaces and the reader as soon as onOpened fires.
            // manager.openCamera returns at once; the outcome arrives on mCameraStateCallback on
            // the camera queue.
            mPreviewSize = choosePreviewSize(characteristics, mDeviceManager.getContext());

            mCameraStartupCallback.onCameraPreviewSizeChosen(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            Logger.i(this, "Opening camera '{}'", wantedCameraId);
            // after initialization, try to open camera
            manager.openCamera(wantedCameraId, mCameraStateCallback, mCameraQueue.getHandler());
        } catch (CameraAccessException e) {
            mCameraStartupCallback.onExceptionCaught(e);
        } catch (NullPointerException e) {
            Logger.e(this, e, "Camera2 API not supported on this device: {}", DeviceManager.getDeviceInfo());
            mCameraStartupCallback.onExceptionCaught(e);
        } catch (SecurityException e) {
            Logger.e(this, e, "User has not granted permission to use camera!");
            mCameraStartupCallback.onExceptionCaught(e);
        }
    }

    /**
     * this method must be called in camera queue. creates image reader and capture session.
     */
    final void localStartPreview() {
        // Called from onOpened on the camera queue. mStartingPreview stops a second call from
        // building another reader and session until onConfigured, onConfigureFailed or the catch
        // below clears it.
        if (mState.mStartingPreview) {
            Logger.i(this, "Preview is already starting... Ignoring this call...");
            return;
        }

        if (mCameraDevice == null || mCameraSurface == null || mPreviewSize == null) {
            Logger.w(this, "Cannot start preview. CameraDevice: {}, CameraSurface: {}, PreviewSize: {}", mCameraDevice, mCameraSurface, mPreviewSize);
            return;
        }

        try {
            mState.mStartingPreview = true;

            Surface s;

            // With a SurfaceTexture the buffer size is set directly; with a SurfaceHolder
            // setFixedSize is posted to the UI thread and the holder's surface is used right away.
            if (mCameraSurface.getSurfaceTexture() != null) {
                mCameraSurface.getSurfaceTexture().setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
                s = new Surface(mCameraSurface.getSurfaceTexture());
            } else {
                // force make camera surface holder have buffer of correct size
                // NOTE: important to do so on UI thread since surfaceChanged is invoked on UI thread!
                mUIQueue.postJob(new Runnable() {
                    @Override
                    public void run() {
                        mCameraSurface.getSurfaceHolder().setFixedSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
                    }
                });

                s = mCameraSurface.getSurfaceHolder().getSurface();
            }

            // The reader holds at most kMaxFramesInQueue images of the preview size, and its
            // listener runs on the frame queue.
            mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.YUV_420_888, kMaxFramesInQueue);
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mCameraFrameQueue.getHandler());

            // The frame pool gets the same three-frame limit and the settings' frame factory.
            mCamera2FramePool = new Camera2FramePool(kMaxFramesInQueue, mCameraSettings.getCameraFrameFactory());

            // add both outputs to the surface list
            List<Surface> surfaceList = new ArrayList<Surface>();
            // The session must list both surfaces as outputs, since a request can only target
            // surfaces the session was configured with.
            surfaceList.add(s);
            surfaceList.add(mImageReader.getSurface());

            // The preview builder targets only the display surface, so the repeating request never
            // fills the reader; frames reach it only through mFrameRequest, which
            // setupFrameRequest builds with the reader surface added.
            mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewBuilder.addTarget(s);

            // create preview session with given array (must contain at least one surface - preview surface)
            mSessionActive = false;
            // The outcome arrives on mSessionCallback on the camera queue; mSessionActive was just
            // cleared and onConfigured sets it again.
            mCameraDevice.createCaptureSession(surfaceList, mSessionCallback, mCameraQueue.getHandler());
        } catch (CameraAccessException ex) {
            mState.mStartingPreview = false;
            // call failure - attempting to open camera failed
            mCameraStartupCallback.onExceptionCaught(ex);
        }
    }

    /**
     * called on camera queue once frame grabbing can begin. assumes that all values are correctly
     * configured
     */
    private void startGrabbingFrames() {
        // Returns without configuring when the device or session is gone or stopPreview asked for
        // the camera to close right after opening.
        if (mCameraDevice == null || mPreviewSession == null) {
            return;
        }

        if ( mState.mShouldImmediatelyCloseCamera.get() ) {
            return;
        }

        try {
            mPreviewBuilder.set(CaptureRequest.CONTROL_MODE,
                    CaptureRequest.CONTROL_MODE_AUTO );

            // Auto focus should be in continuous camera picture mode.
            // turn autofocus off if it is not supported!
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    mAutofocusSupported ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE : CaptureRequest.CONTROL_AF_MODE_OFF);

            // enable auto exposure
            mPreviewBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON);

            // enable auto white balance
            mPreviewBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);

            if (mSamsungPhaseAFSupported) {
                Logger.d(this, "Activating Samsung Phase AF");
                // The phase AF key is set only where openCamera detected support.
                mPreviewBuilder.set(SamsungCaptureRequest.PHASE_AF_MODE, 1);
            }

            if (mOISSupported) {
                Logger.d(this, "Activating optical image stabilisation");
                mPreviewBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);

                if (mSamsungOISPictureModeSupported) {
                    Logger.d(this, "Activating Samsung picture mode for optical image stabilisation");
                    mPreviewBuilder.set(SamsungCaptureRequest.LENS_OPTICAL_STABILIZATION_OPERATION_MODE, 0);
                }
            }

            // Near-scan optimisation raises a zero initial zoom to 0.2 and writes it back into the
            // settings object, so later starts with the same settings begin at 0.2 as well.
            if (mCameraSettings.shouldOptimizeForNearScan() && mCameraSettings.getInitialZoomLevel() == 0) {
                mCameraSettings.setInitialZoomLevel(0.2f);
            }

            // The crop region must exist before setMeteringAreas can do anything, since it returns
            // early while mActiveScalerCropRegion is null.
            mActiveScalerCropRegion = getScalerCropRegionForZoomLevel(mCameraSettings.getInitialZoomLevel());
            Logger.i(this, "Initial zoom level: {}", mCameraSettings.getInitialZoomLevel());
            mPreviewBuilder.set(CaptureRequest.SCALER_CROP_REGION, mActiveScalerCropRegion);

            // start grabbing frames
            mPreviewSession.setRepeatingRequest(mPreviewBuilder.build(),
                    mCaptureCallback, mCameraQueue.getHandler());

            // From here onCaptureCompleted runs torch checks and requests follow-up frames.
            mState.mFrameGrabbingPaused = false;

            if (mAccelManager != null) {
                // enable accelerometer
                mAccelManager.startAccelerometer();
            }

            // The frame request is built after every builder setting above, so recognition
            // captures share AF, AE, stabilisation and crop with the preview.
            setupFrameRequest();

            // try to capture multiple frames at the beginning for better results
            for (int i = 0; i < kMaxFramesInQueue; i++) {
                // Three initial captures, one per reader slot; after that each preview result and
                // each closeImage asks for another frame.
                captureFrameForRecognition();
            }
        } catch (CameraAccessException e) {
            Logger.e(this, e, "Failed to start capturing frames");
            mCameraStartupCallback.onExceptionCaught(e);
        } catch (IllegalStateException e) {
            Logger.wtf(this, e, "Camera session was just created and is already invalid?!?");
            mCameraStartupCallback.onExceptionCaught(e);
        }
    }

    /**
     * Puts continuous picture AF back into both the frame request and the repeating request and
     * marks continuous AF as enabled; any failure, a session already gone included, is only
     * logged.
     */
    final void resumeContinuousAutofocus() {
        try {
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // setup stuff
            setupFrameRequest();
            mPreviewSession.setRepeatingRequest(mPreviewBuilder.build(),
                    mCaptureCallback, mCameraQueue.getHandler());

            mState.mContinuousAutofocusEnabled.set(true);
        } catch (Exception e) {
            Logger.w(this, e, "Failed to resume continuous autofocus");
        }
    }

    /**
     * The reader surface is added just long enough to build mFrameRequest and removed again, so
     * the builder keeps targeting only the preview surface. Without a reader, mFrameRequest keeps
     * its previous value.
     */
    final void setupFrameRequest() {
        if (mImageReader != null) {
            mPreviewBuilder.addTarget(mImageReader.getSurface());
            mFrameRequest = mPreviewBuilder.build();
            mPreviewBuilder.removeTarget(mImageReader.getSurface());
        }
    }

    /**
     * Captures a single frame into the image reader so it can be used for recognition.
     */
    private void captureFrameForRecognition() {
        // A single capture with no callback, so its results never reach onCaptureCompleted. Each
        // call adds one capture whatever mNumImagesAlive holds; failures such as a closed session
        // are logged and dropped.
        try {
            if (mPreviewSession != null) {
                Logger.v(this, "Capturing another frame for recognition. Currently alive images: {}", mNumImagesAlive.get());
                mPreviewSession.capture(mFrameRequest, null, mCameraQueue.getHandler());
            } else {
                Logger.v(this, "Session is already closed. Cannot capture another frame for recognition.");
            }
        } catch (Exception e) {
            Logger.e(this, e, "Failed to capture frame for recognition");
        }
    }

    /**
     * frame pool that ensures number of frames is kept in memory
     */
    Camera2FramePool mCamera2FramePool;

    /**
     * Closes the image reader once, whichever of the UI thread, the frame queue or an image's
     * release gets to it first; the field is cleared before the reader is closed.
     */
    private void closeImageReader() {
        ImageReader reader = mImageReader;
        if (reader != null) {
            mImageReader = null;
            reader.close();
        }
    }

    /**
     * Closes the given image. When the last image is closed and the image reader may be closed, closes the image
     * reader; otherwise requests another frame unless the camera is being closed.
     *
     * @param p image to close
     */
    public void closeImage(Image p) {
        // The image is closed before the count drops, so a reader close triggered by reaching zero
        // never happens while this image is open. Example: stopPreview with three images alive
        // sets mCanCloseImageReader, the frame-queue check sees three and keeps the reader, and
        // the third closeImage reaches zero and closes it. Until then each close asks for another
        // frame unless the camera is closing.
        p.close();

        int imagesAlive = mNumImagesAlive.decrementAndGet();
        Logger.v(this, "[close] Active images: {}", imagesAlive);
        if (imagesAlive == 0 && mState.mCanCloseImageReader.get()) {
            Logger.i(Camera2Manager.this, "Closing image reader");

            closeImageReader();
        } else {
            if (!mState.mClosingCamera.get()) {
                captureFrameForRecognition();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Finalization runs dispose for a manager that was never disposed; on one already disposed
        // it does nothing.
        dispose();
        super.finalize();
    }

    @Override
    @UiThread
    public void startPreview(DeviceManager deviceManager, CameraSettings cameraSettings, CameraStartupCallback cameraStartupCallback) {
        // Start and stop must alternate, and mCameraLikeActive enforces this on the UI thread. A
        // reader left from a previous session is closed first, even if images from it are still
        // alive.
        if (mCameraLikeActive) {
            Logger.i(this, "Start preview has already been called. Ignoring this call!");
            return;
        }

        if (mImageReader != null) {
            Logger.i(this, "Detected non-closed ImageReader from previous session. Closing it");

            closeImageReader();
        }

        Logger.i(this, "Camera2Manager.startPreview");

        //reset camera settings
        mCameraLikeActive = true;
        // The deviceManager argument is not stored; mDeviceManager keeps the constructor's
        // instance. The new settings replace the constructor's, and reset() gives fresh flags,
        // focus state INACTIVE and torch off.
        mCameraStartupCallback = cameraStartupCallback;
        mCameraSettings = cameraSettings;
        mState.reset();

        //start opening the camera
        mCameraQueue.postJob(new Runnable() {
            @Override
            public void run() {
                // if preview interrupted, don't proceed!
                if (!mCameraLikeActive) {
                    return;
                }

                // all good, start preview on camera queue
                openCamera();
            }
        });
    }

    @Override
    @UiThread
    public void stopPreview() {
        // Blocks until a job posted to the camera queue has run, which is why camera callbacks
        // post stopPreview to the UI queue instead of calling it directly.
        if (!mCameraLikeActive) {
            Logger.i(this, "Stop preview has already been called. Ignoring this call!");
            return;
        }

        mCameraLikeActive = false;

        // if camera opening is in progress, set flag and finish all
        if (mState.mOpeningCamera.get()) {
            Logger.i(this, "Camera should be closed immediately after opening...");
            mState.mShouldImmediatelyCloseCamera.set(true);
        }

        // mClosingCamera stops onCaptureCompleted and closeImage from requesting more frames while
        // teardown runs.
        mState.mClosingCamera.set(true);

        Logger.i(this, "Camera2Manager.stopPreview");
        final CountDownLatch stopLatch = new CountDownLatch(1);
        mCameraQueue.postJob(new Runnable() {
            @Override
            public void run() {
                // reset client values
                mPreviewBuilder = null;
                // The session is closed before the device. Of the capability flags only
                // mTorchSupported is reset; the others keep their values until the next
                // openCamera.
                if (mPreviewSession != null) {
                    mPreviewSession.close();
                    mPreviewSession = null;
                }
                if (mCameraDevice != null) {
                    mCameraDevice.close();
                }

                // clean camera state
                mCameraDevice = null;
                mState.mOpeningCamera.set(false);
                mState.mShouldImmediatelyCloseCamera.set(false);
                mTorchSupported = false;
                mSessionActive = false;
                mState.mPreviewActive.set(false);
                // the image reader may now be closed once no images are alive
                mState.mCanCloseImageReader.set(true);
                // The close is tried on the frame queue, the handler the reader's listener uses;
                // if images are still alive there, the last closeImage closes the reader instead.
                mCameraFrameQueue.postJob(new Runnable() {
                    @Override
                    public void run() {
                        if (mImageReader != null && mNumImagesAlive.get() == 0 && mState.mCanCloseImageReader.get()) {
                            Logger.i(Camera2Manager.this, "Closing image reader");
                            closeImageReader();
                        }
                    }
                });
                // disable accelerometer
                if (mAccelManager != null) {
                    mAccelManager.stopAccelerometer();
                }

                // Counted down only after every reset above, so stopPreview returns with session
                // and device already closed.
                stopLatch.countDown();
            }
        });

        try {
            Logger.i(this, "Waiting for camera preview to stop...");
            stopLatch.await();
            Logger.i(this, "Camera preview has stopped.");
        } catch (InterruptedException e) {
            // If interrupted, stopPreview returns without knowing that the camera-queue job has
            // finished.
            Logger.w(this, e, "Interrupted while waiting for camera preview to stop");
        }
    }

    /**
     * Per-session flags, all renewed by reset() on each startPreview. Most are atomics because UI,
     * camera and frame threads read and write them; mStartingPreview, mFrameGrabbingPaused and
     * mLastFocusState are plain fields.
     */
    class CameraState {
        /**
         * true if torch is on
         */
        public AtomicBoolean mTorchOn;
        /**
         * true if we're already starting session
         */
        private boolean mStartingPreview;
        /**
         * true if preview is active
         */
        AtomicBoolean mPreviewActive;
        /**
         * true if camera is being opened, but is not ready yet
         */
        AtomicBoolean mOpeningCamera;
        /**
         * true if it's OK to close the image reader
         */
        AtomicBoolean mCanCloseImageReader;
        /**
         * true if camera should be closed immediately after it's open.
         */
        public AtomicBoolean mShouldImmediatelyCloseCamera;
        /**
         * true if camera is being closed
         */
        AtomicBoolean mClosingCamera;
        /**
         * true if continuous autofocus mode is turned on
         */
        public AtomicBoolean mContinuousAutofocusEnabled;

        /**
         * frame grabbing is paused due to autofocusing going on from UI
         */
        public boolean mFrameGrabbingPaused;

        /**
         * last state of autofocus
         */
        public int mLastFocusState;

        /**
         * representation of number of responses from camera since last torch request was made
         */
        public AtomicInteger mResponsesSinceLastTorchRequest;

        /**
         * create new instance of camera state - this will initialize all fields to their initial values
         */
        public CameraState() {
            // Starting from reset() keeps the initial values in one place.
            reset();
        }

        /**
         * resets all state fields to their initial default values
         */
        public void reset() {
            // Each flag is replaced by a new atomic rather than set on the old one. Continuous AF
            // starts enabled and the focus state INACTIVE; mFrameGrabbingPaused is left as it was.
            this.mPreviewActive = new AtomicBoolean(false);
            this.mOpeningCamera = new AtomicBoolean(false);
            this.mCanCloseImageReader = new AtomicBoolean(false);
            this.mStartingPreview = false;
            this.mTorchOn = new AtomicBoolean(false);
            this.mContinuousAutofocusEnabled = new AtomicBoolean(true);
            this.mLastFocusState = CameraMetadata.CONTROL_AF_STATE_INACTIVE;
            this.mResponsesSinceLastTorchRequest = new AtomicInteger(0);
            this.mShouldImmediatelyCloseCamera = new AtomicBoolean(false);
            this.mClosingCamera = new AtomicBoolean(false);
        }
    }
}
