package com.microblink;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.microblink.camera.hardware.DeviceManager;
import com.microblink.camera.hardware.SuccessCallback;
import com.microblink.camera.hardware.camera.CameraFrameFactory;
import com.microblink.camera.hardware.camera.CameraListener;
import com.microblink.camera.hardware.camera.CameraSettings;
import com.microblink.camera.hardware.camera.CameraSurface;
import com.microblink.camera.hardware.camera.ICameraManager;
import com.microblink.camera.hardware.camera.VideoResolutionPreset;
import com.microblink.camera.hardware.camera.camera1.Camera1Manager;
import com.microblink.camera.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.camera.hardware.camera.camera1.frame.Camera1PreviewFramePool;
import com.microblink.camera.hardware.camera.camera2.Camera2Manager;
import com.microblink.camera.hardware.camera.camera2.frame.Camera2Frame;
import com.microblink.camera.hardware.camera.camera2.frame.Camera2FramePool;
import com.microblink.camera.hardware.camera.factory.CameraManagerFactory;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.internal.EdgeDetectionProcessor;
import com.microblink.internal.EdgeDetectionRepository;
import com.microblink.internal.Logger;
import com.microblink.internal.NativeRecognizer;
import com.microblink.camera.util.pool.PoolObject;
import com.microblink.view.CameraEventsListener;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A camera preview that turns each preview frame into a bitmap of the scan region, scores its
 * sharpness and hands it to the interceptors (while a picture is being taken) or to its
 * {@link CameraDataListener}. The camera itself comes from the SDK's camera managers.
 */
public abstract class RecognizerCameraView extends FrameLayout implements CameraListener {

    private static final String TAG = "RecognizerCameraView";

    /**
     * Edge detection of the running recognizer; null when edges are not detected.
     */
    EdgeDetectionProcessor edgeDetection;

    private final CameraSettings cameraSettings = new CameraSettings();
    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final EdgeDetectionRepository edgeDetectionRepository = new EdgeDetectionRepository();

    private CameraEventsListener cameraEventsListener;
    private CameraDataListener cameraDataListener;
    private CameraAspectMode aspectMode = CameraAspectMode.ASPECT_FILL;
    private Orientation orientation = Orientation.ORIENTATION_PORTRAIT;
    private RectF scanRegion = new RectF(0f, 0f, 1f, 1f);
    private volatile boolean focusAllowed = true;
    private volatile boolean dispatching = true;
    private boolean previewRunning;
    private long frameId;
    private int previewWidth;
    private int previewHeight;

    private DeviceManager deviceManager;
    private ICameraManager cameraManager;
    private SurfaceView surfaceView;

    public RecognizerCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraSettings.setCameraFrameFactory(new CameraFrameFactory() {
            @Override
            public PoolObject createCamera2Frame(Camera2FramePool pool) {
                return new Camera2Frame(pool);
            }

            @Override
            public PoolObject createCamera1Frame(int width, int height, int frameSize, Camera1PreviewFramePool pool, Camera1Manager manager) {
                return new Camera1PreviewFrame(width, height, frameSize, pool, manager);
            }
        });
    }

    /*package*/ abstract boolean shouldRunEdgeDetection();

    public void setCameraEventsListener(CameraEventsListener listener) {
        cameraEventsListener = listener;
    }

    /*package*/ void cameraDataListener(CameraDataListener listener) {
        cameraDataListener = listener;
    }

    public void setVideoResolutionPreset(VideoResolutionPreset preset) {
        cameraSettings.setVideoResolutionPreset(preset);
    }

    public void setAspectMode(CameraAspectMode aspectMode) {
        this.aspectMode = aspectMode;
        requestLayout();
    }

    public void setOptimizeCameraForNearScan(boolean optimize) {
        cameraSettings.setOptimizeForNearScan(optimize);
    }

    public void setInitialOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    /**
     * The part of the view, as fractions of its width and height, that frames are cut to.
     */
    public void scanRegion(RectF region) {
        scanRegion = new RectF(region);
    }

    /**
     * Meters (and, when asked and allowed, focuses) on the given view regions, as fractions of
     * the view.
     */
    public void setMeteringAreas(RectF[] areas, boolean focus) {
        if (cameraManager == null) {
            return;
        }
        Rect[] rects = new Rect[areas.length];
        for (int i = 0; i < areas.length; i++) {
            // Camera areas run from -1000 to 1000 on both axes.
            rects[i] = new Rect((int) (areas[i].left * 2000 - 1000), (int) (areas[i].top * 2000 - 1000),
                    (int) (areas[i].right * 2000 - 1000), (int) (areas[i].bottom * 2000 - 1000));
        }
        cameraManager.setMeteringAreas(rects);
        if (focus && focusAllowed) {
            cameraManager.performAutofocus();
        }
    }

    /*package*/ void canFocusCamera(boolean canFocus) {
        focusAllowed = canFocus;
    }

    public void setTorchState(boolean on, SuccessCallback callback) {
        if (cameraManager == null) {
            callback.onSuccess(false);
            return;
        }
        cameraManager.setTorchState(on, callback);
    }

    public boolean isCameraTorchSupported() {
        return cameraManager != null && cameraManager.cameraSupportsTorch();
    }

    // region lifecycle

    /**
     * Builds the preview surface and the camera manager.
     */
    public void create() {
        deviceManager = new DeviceManager(getContext(), true);
        cameraManager = new CameraManagerFactory(deviceManager).createCameraManager(this, cameraSettings);
        surfaceView = new SurfaceView(getContext());
        addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final SurfaceHolder holder = surfaceView.getHolder();
        cameraManager.setCameraSurface(new CameraSurface() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }

            @Override
            public SurfaceTexture getSurfaceTexture() {
                return null;
            }
        });
        holder.addCallback(cameraManager.getSurfaceHolderCallback());
    }

    public void start() {
        startCamera();
    }

    public void resume() {
        startCamera();
    }

    public void pause() {
        stopCamera();
    }

    public void stop() {
        stopCamera();
    }

    public void destroy() {
        stopCamera();
        for (Interceptor interceptor : interceptors) {
            interceptor.cancel();
        }
        interceptors.clear();
        if (cameraManager != null) {
            cameraManager.dispose();
            cameraManager = null;
        }
    }

    private void startCamera() {
        if (cameraManager == null || previewRunning) {
            return;
        }
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (cameraEventsListener != null) {
                cameraEventsListener.onCameraPermissionDenied();
            }
            return;
        }
        previewRunning = true;
        dispatching = true;
        cameraManager.startPreview(deviceManager, cameraSettings, new ICameraManager.CameraStartupCallback() {
            @Override
            public void onCameraOpened(boolean closingImmediately) {
                if (!closingImmediately && cameraEventsListener != null) {
                    cameraEventsListener.onCameraPreviewStarted();
                }
            }

            @Override
            public void onCameraPreviewSizeChosen(int width, int height) {
                previewWidth = width;
                previewHeight = height;
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }

            @Override
            public void onExceptionCaught(Throwable exception) {
                Logger.e(TAG, exception.toString());
                previewRunning = false;
                if (cameraDataListener != null) {
                    cameraDataListener.onCameraFrameException(new Exception(exception));
                }
            }
        });
    }

    private void stopCamera() {
        if (cameraManager == null || !previewRunning) {
            return;
        }
        previewRunning = false;
        cameraManager.stopPreview();
        if (cameraEventsListener != null) {
            cameraEventsListener.onCameraPreviewStopped();
        }
    }

    // endregion

    // region frames

    /**
     * Hands frames to the interceptor until it removes itself.
     */
    /*package*/ void interceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    /*package*/ void clearInterceptors() {
        interceptors.clear();
    }

    /**
     * Passes a frame on to the recognizer side.
     */
    /*package*/ void enqueue(BitmapResult result) {
        if (cameraDataListener != null) {
            cameraDataListener.onCameraFrameResults(result);
        }
    }

    /**
     * Frames are no longer read once scanning is finished.
     */
    /*package*/ void stopDispatchingFrames() {
        dispatching = false;
    }

    @Override
    public void onFrameAvailable(Camera1PreviewFrame frame) {
        try {
            if (dispatching) {
                onFrame(nv21ToArgb(frame.getImgBuffer(), frame.getWidth(), frame.getHeight()),
                        frame.getWidth(), frame.getHeight(), cameraManager.getCameraSensorOrientation());
            }
        } finally {
            frame.recycle();
        }
    }

    @Override
    public void onFrameAvailable(Image image, int width, int height, int sensorOrientation, Camera2Manager manager) {
        try {
            if (dispatching) {
                Image.Plane[] planes = image.getPlanes();
                onFrame(yuv420ToArgb(planes, width, height), width, height, sensorOrientation);
            }
        } finally {
            manager.closeImage(image);
        }
    }

    @Override
    public void onPreviewFocusStateChanged(int focusState) {
        if (cameraEventsListener == null) {
            return;
        }
        if (focusState == FOCUS_STATE_SCANNING) {
            cameraEventsListener.onAutofocusStarted(null);
        } else if (focusState == FOCUS_STATE_FOCUSED || focusState == FOCUS_STATE_UNFOCUSED) {
            cameraEventsListener.onAutofocusStopped(null);
        }
    }

    private void onFrame(int[] argb, int width, int height, int sensorOrientation) {
        if (cameraDataListener == null) {
            return;
        }
        try {
            StatsResults stats = StatsResults.create();
            stats.start();
            Bitmap bitmap = regionOf(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888), sensorOrientation);
            int blurScore = NativeRecognizer.blurScore(bitmap);
            cameraDataListener.onBlurScoreChange(blurScore);
            EdgeDetection edges = null;
            if (shouldRunEdgeDetection()) {
                edges = edgeDetectionRepository.detectEdges(bitmap);
                edgeDetection.record(edges);
                cameraDataListener.onEdgeDetectionResults(new EdgeDetectionResult(edges));
            }
            stats.end();
            CameraFrameResult result = new CameraFrameResult(blurScore, bitmap, CameraOrientation.valueOf(orientation.name()),
                    stats, frameId++, edges, null);
            if (!interceptors.isEmpty()) {
                for (Interceptor interceptor : interceptors) {
                    interceptor.onIntercept(result);
                }
            } else {
                cameraDataListener.onCameraFrameResults(result);
            }
        } catch (Exception e) {
            cameraDataListener.onCameraFrameException(e);
        }
    }

    /**
     * Turns the sensor image upright for the view's orientation and cuts it to the scan region.
     */
    private Bitmap regionOf(Bitmap frame, int sensorOrientation) {
        int turn = orientation == Orientation.ORIENTATION_PORTRAIT ? 0
                : orientation == Orientation.ORIENTATION_PORTRAIT_UPSIDE_DOWN ? 180
                : orientation == Orientation.ORIENTATION_LANDSCAPE_RIGHT ? 90 : 270;
        int rotation = (sensorOrientation + turn) % 360;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap upright = rotation == 0 ? frame : Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
        int left = (int) (scanRegion.left * upright.getWidth());
        int top = (int) (scanRegion.top * upright.getHeight());
        int width = Math.max(1, (int) (scanRegion.width() * upright.getWidth()));
        int height = Math.max(1, (int) (scanRegion.height() * upright.getHeight()));
        width = Math.min(width, upright.getWidth() - left);
        height = Math.min(height, upright.getHeight() - top);
        return Bitmap.createBitmap(upright, left, top, width, height);
    }

    /**
     * NV21: a full-size luma plane, then interleaved V and U samples for each 2x2 block.
     */
    private static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int row = 0; row < height; row++) {
            int uvRow = frameSize + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                int y = (nv21[row * width + col] & 0xff) - 16;
                int v = (nv21[uvRow + (col & ~1)] & 0xff) - 128;
                int u = (nv21[uvRow + (col & ~1) + 1] & 0xff) - 128;
                int y1192 = 1192 * Math.max(y, 0);
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }

    /**
     * A Camera2 YUV_420_888 image as grey levels from its luma plane; the recognizer reads
     * brightness only.
     */
    private static int[] yuv420ToArgb(Image.Plane[] planes, int width, int height) {
        ByteBuffer y = planes[0].getBuffer();
        int rowStride = planes[0].getRowStride();
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int luma = y.get(row * rowStride + col) & 0xff;
                argb[row * width + col] = 0xff000000 | (luma << 16) | (luma << 8) | luma;
            }
        }
        return argb;
    }

    // endregion

    /*package*/ void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    /**
     * Fits the preview surface to the camera's aspect ratio: inside the view, or filling it and
     * centred.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (surfaceView == null || previewWidth == 0 || previewHeight == 0) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        // Portrait views show the landscape sensor image turned, so its sides swap.
        boolean portrait = orientation == Orientation.ORIENTATION_PORTRAIT || orientation == Orientation.ORIENTATION_PORTRAIT_UPSIDE_DOWN;
        float cameraRatio = portrait ? previewHeight / (float) previewWidth : previewWidth / (float) previewHeight;
        int surfaceWidth = width;
        int surfaceHeight = (int) (width / cameraRatio);
        boolean taller = surfaceHeight > height;
        if (aspectMode == CameraAspectMode.ASPECT_FIT ? taller : !taller) {
            surfaceHeight = height;
            surfaceWidth = (int) (height * cameraRatio);
        }
        int x = (width - surfaceWidth) / 2;
        int y = (height - surfaceHeight) / 2;
        surfaceView.layout(x, y, x + surfaceWidth, y + surfaceHeight);
    }
}
