package com.quasafen.android.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.microblink.Recognizer;
import com.microblink.ScanOptions;
import com.google.gson.JsonParser;
import com.quasafen.android.RPApplication;
import com.quasafen.android.util.AppPreferences;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Supplier;

import stubs.backend.StubBackend;

/**
 * What the camera tests share: the device's camera (the Camera shadow, whose pictures are the
 * test's receipt photo), a signed-in user on the stub backend, and waiting for the app's
 * background work.
 */
public final class CameraTestSupport {

    /** The receipt photo every picture and preview frame shows. */
    public static byte[] receiptJpeg() {
        try (InputStream in = CameraTestSupport.class.getResourceAsStream("receipt.jpg")) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Camera shadow, taking its pictures from the test's photo. */
    @Implements(Camera.class)
    public static class CameraWithPicture extends ShadowCamera {
        /** The camera opened last. */
        static Camera lastOpened;

        @RealObject
        private Camera camera;

        @Implementation
        protected static Camera open(int cameraId) {
            lastOpened = ShadowCamera.open(cameraId);
            return lastOpened;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview,
                                   Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(receiptJpeg(), camera);
            }
        }
    }

    /** A back camera with a flash, preview sizes and picture sizes. */
    public static void installBackCamera() {
        RPApplication app = ApplicationProvider.getApplicationContext();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        ShadowCamera.ShadowParameters shadow = Shadow.extract(parameters);
        shadow.addSupportedPreviewSize(640, 480);
        shadow.addSupportedPreviewSize(1280, 720);
        parameters.set("picture-size-values", "2560x1440,1600x1200");
        shadow.setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        camera.setParameters(parameters);
        camera.release();
    }

    /** Starts the app's session on the backend and registers its user, as sign-up would. */
    public static void signIn(StubBackend backend) throws IOException {
        startSession(backend);
        register(backend);
    }

    /** Starts the app's session on the backend, as the launcher does. */
    public static void startSession(StubBackend backend) throws IOException {
        AppPreferences preferences = ((RPApplication) ApplicationProvider.getApplicationContext()).getAppPreferences();
        JsonObject init = call(backend, "POST", "Operations.svc/ClientUtility/InitializeApp?DUUID=" + preferences.getDeviceUUID(), "{}");
        preferences.setDeviceId(init.get("DeviceID").getAsInt());
        preferences.setSessionToken(init.get("SubwayToken").getAsString());
    }

    /** Registers the session's user (one e-mail address per device). */
    public static void register(StubBackend backend) throws IOException {
        AppPreferences preferences = ((RPApplication) ApplicationProvider.getApplicationContext()).getAppPreferences();
        call(backend, "PUT", "Operations.svc/ClientUser?SubwayToken=" + preferences.getSessionToken(), "{\"Data\":{\"Email\":\"snap-" + preferences.getDeviceUUID() + "@example.com\"}}");
    }

    /** The signed-in user's receipts as the receipts tab asks for them. */
    public static JsonArray receipts(StubBackend backend) throws IOException {
        AppPreferences preferences = ((RPApplication) ApplicationProvider.getApplicationContext()).getAppPreferences();
        URL url = new URL(backend.baseUrl() + "Operations.svc/ClientReceipt/Search/" + preferences.getDeviceId()
                + "?SubwayToken=" + preferences.getSessionToken());
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }

    private static JsonObject call(StubBackend backend, String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (background work has up to 10 s). */
    public static void waitFor(Supplier<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.get());
    }

    /** The receipt photo as an NV21 preview frame of the given size. */
    public static byte[] nv21Frame(int width, int height) {
        Bitmap photo = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(receiptJpeg(), 0, receiptJpeg().length), width, height, true);
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = photo.getPixel(x, y);
                int luma = (66 * ((pixel >> 16) & 0xff) + 129 * ((pixel >> 8) & 0xff) + 25 * (pixel & 0xff) + 128 >> 8) + 16;
                nv21[y * width + x] = (byte) luma;
            }
        }
        for (int i = width * height; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        return nv21;
    }

    /** Hands the last opened camera a preview frame showing the receipt photo. */
    public static void previewFrame() {
        Camera camera = CameraWithPicture.lastOpened;
        ShadowCamera shadow = Shadow.extract(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        List<byte[]> buffers = shadow.getAddedCallbackBuffers();
        byte[] buffer = buffers.get(buffers.size() - 1);
        System.arraycopy(nv21Frame(size.width, size.height), 0, buffer, 0, buffer.length);
        shadow.invokePreviewCallback(buffer);
    }

    /** The recognizer as it is behind its licence check: it starts scans without asking for a licence. */
    static final class RecognizerBehindLicenceCheck extends Recognizer {
        @Override
        public void initialize(ScanOptions options) {
            start(options);
        }
    }

    /** Puts the recognizer behind its licence check in place of the SDK's (whose check refuses). */
    static void startBehindLicenceCheck() {
        ReflectionHelpers.setStaticField(Recognizer.class, "instance", new RecognizerBehindLicenceCheck());
    }

    static void restoreRecognizer() {
        ReflectionHelpers.setStaticField(Recognizer.class, "instance", ReflectionHelpers.callConstructor(Recognizer.class));
    }

    private CameraTestSupport() {
    }
}
