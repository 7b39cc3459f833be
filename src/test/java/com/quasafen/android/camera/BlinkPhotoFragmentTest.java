package com.quasafen.android.camera;

import static com.quasafen.android.camera.CameraTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.TestBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import stubs.backend.CameraRoutes;

import stubs.backend.StubBackend;

/** The recognizer camera, which lies behind the SDK's licence check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTestSupport.CameraWithPicture.class)
public class BlinkPhotoFragmentTest {
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        TestBackend.stop(backend);
    }

    private static CameraActivity openCamera() {
        RPApplication app = ApplicationProvider.getApplicationContext();
        app.getAppPreferences().setShowCameraInstructions(false);
        return Robolectric.buildActivity(CameraActivity.class, CameraActivity.buildIntent(3, 7, false, app)).setup().get();
    }

    private static Fragment shown(CameraActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void withoutALicenceTheRecognizerFallsBackToThePlainCamera() {
        CameraTestSupport.installBackCamera();
        CameraActivity activity = openCamera();

        activity.openFragment(BlinkPhotoFragment.newInstance(3, 7, false), true);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(activity) instanceof CameraFragment);
    }

    /** Presses the shutter and lets the camera show the receipt until the snap is saved. */
    private static void snap(CameraActivity activity, BlinkPhotoFragment camera, int snaps) {
        activity.findViewById(R.id.blink_photo_button).performClick();
        for (int frame = 0; frame < 3; frame++) {
            CameraTestSupport.previewFrame();
        }
        waitFor(() -> camera.snapPaths.size() == snaps);
    }

    @Test
    public void snapsAreReadPreviewedRedoneAndSentWithTheirScanResults() throws IOException {
        CameraTestSupport.installBackCamera();
        CameraTestSupport.signIn(backend);
        RPApplication app = ApplicationProvider.getApplicationContext();
        app.getAppPreferences().setBlinkTutorialStep(4);
        app.getAppPreferences().setMultipleSnapsPopupShown(true);
        CameraTestSupport.startBehindLicenceCheck();
        // The platform starts the manifest's content providers with the app; Robolectric leaves
        // them until asked, so Picasso's is started here.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.quasafen.android.com.squareup.picasso");
        try {
            int uploadsBefore = CameraRoutes.of(backend).uploads().size();
            CameraActivity activity = openCamera();
            activity.openFragment(BlinkPhotoFragment.newInstance(3, 7, false), true);
            shadowOf(Looper.getMainLooper()).idle();
            BlinkPhotoFragment camera = (BlinkPhotoFragment) shown(activity);

            snap(activity, camera, 1);
            snap(activity, camera, 2);
            activity.findViewById(R.id.blink_done_button).performClick();
            waitFor(() -> shown(activity) instanceof BlinkPhotoPreviewFragment);

            // Each snap has its row with Redo; redoing the second one retakes it in place.
            RecyclerView rows = activity.findViewById(R.id.blink_preview_recycler);
            waitFor(() -> rows.getChildCount() == 2);
            rows.getChildAt(1).findViewById(R.id.blink_preview_item_button).performClick();
            waitFor(() -> shown(activity) instanceof RetakePhotoFragment);
            RetakePhotoFragment retake = (RetakePhotoFragment) shown(activity);
            snap(activity, retake, 1);
            waitFor(() -> shown(activity) instanceof BlinkPhotoPreviewFragment);

            activity.findViewById(R.id.submit).performClick();
            waitFor(activity::isFinishing);

            List<CameraRoutes.Upload> uploads = CameraRoutes.of(backend).uploads();
            assertEquals(uploadsBefore + 1, uploads.size());
            assertEquals(3, uploads.get(uploadsBefore).cardId);
            assertEquals(2, uploads.get(uploadsBefore).snapCount);
            JsonObject scan = JsonParser.parseString(uploads.get(uploadsBefore).scanJson).getAsJsonObject();
            assertEquals("UNKNOWN", scan.get("retailerId").getAsString());
            assertTrue(scan.has("blinkReceiptId"));
        } finally {
            CameraTestSupport.restoreRecognizer();
        }
    }
}
