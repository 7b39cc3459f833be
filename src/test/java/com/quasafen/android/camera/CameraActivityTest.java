package com.quasafen.android.camera;

import static com.quasafen.android.camera.CameraTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import androidx.test.core.app.ApplicationProvider;

import com.microblink.ReceiptSdk;
import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.TestBackend;
import com.quasafen.android.tutorial.CameraTutorialFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import stubs.backend.CameraRoutes;
import stubs.backend.StubBackend;

/** The plain receipt camera against the stub backend, the Camera shadow standing in for the device's camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTestSupport.CameraWithPicture.class)
public class CameraActivityTest {
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        TestBackend.stop(backend);
    }

    private static RPApplication app() {
        return ApplicationProvider.getApplicationContext();
    }

    private static CameraActivity open(int cardId, int punchId, boolean retake) {
        Intent intent = CameraActivity.buildIntent(cardId, punchId, retake, app());
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    /** Starts the preview on the capture screen's surface and presses the shutter. */
    private static void shoot(CameraActivity activity) {
        SurfaceView surface = activity.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        activity.findViewById(R.id.photo_button).performClick();
    }

    @Test
    public void aShotIsPreviewedTakenAgainAndSentAsANewReceiptOfTheCard() throws IOException {
        CameraTestSupport.installBackCamera();
        CameraTestSupport.signIn(backend);
        int uploadsBefore = CameraRoutes.of(backend).uploads().size();
        CameraActivity activity = open(3, 7, false);

        // First use: the tutorial pages lie over the camera; next on the last page closes them.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CameraTutorialFragment));
        for (int page = 0; page < 6; page++) {
            activity.findViewById(R.id.tutorial_next_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(activity.findViewById(R.id.view_pager));
        assertFalse(app().getAppPreferences().shouldShowCameraInstructions());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flash_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info_button).getVisibility());

        shoot(activity);
        waitFor(() -> activity.findViewById(R.id.send_it) != null);
        activity.findViewById(R.id.snap_again_button).performClick();
        waitFor(() -> activity.findViewById(R.id.send_it) == null && activity.findViewById(R.id.photo_button) != null);

        shoot(activity);
        waitFor(() -> activity.findViewById(R.id.send_it) != null);
        activity.findViewById(R.id.send_it).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<CameraRoutes.Upload> uploads = CameraRoutes.of(backend).uploads();
        assertEquals(uploadsBefore + 1, uploads.size());
        CameraRoutes.Upload upload = uploads.get(uploadsBefore);
        assertEquals(3, upload.cardId);
        assertEquals(7, upload.punchId);
        assertEquals(1, upload.snapCount);
        assertNull(upload.scanJson);
        // The receipts tab lists it as processing.
        JsonArray receipts = CameraTestSupport.receipts(backend);
        assertEquals(1, receipts.size());
        assertEquals(upload.receiptId, receipts.get(0).getAsJsonObject().get("ReceiptID").getAsInt());
        assertEquals(2, receipts.get(0).getAsJsonObject().get("Status").getAsInt());
    }

    @Test
    public void theShutterShowsWhileCapturingAndTheCheckButtonsWhileAShotIsChecked() {
        CameraTestSupport.installBackCamera();
        app().getAppPreferences().setShowCameraInstructions(false);
        // Without the tutorial mode a shot is checked on the camera screen itself.
        CameraFragment.tutorialMode = false;
        try {
            CameraActivity activity = open(3, 7, false);
            shadowOf(Looper.getMainLooper()).idle();
            View shutter = activity.findViewById(R.id.photo_button);
            View window = activity.getWindow().getDecorView();
            int[] at = new int[2];
            shutter.getLocationInWindow(at);
            assertTrue(shutter.isShown() && shutter.getWidth() > 0 && shutter.getHeight() > 0);
            assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + shutter.getWidth() <= window.getWidth() && at[1] + shutter.getHeight() <= window.getHeight());
            assertFalse(activity.findViewById(R.id.confirm_button).isShown());

            shoot(activity);
            waitFor(() -> !shutter.isShown());
            assertTrue(activity.findViewById(R.id.cancel_button).isShown());
            assertTrue(activity.findViewById(R.id.snap_again_button).isShown());
            assertTrue(activity.findViewById(R.id.confirm_button).isShown());
        } finally {
            CameraFragment.tutorialMode = true;
        }
    }

    @Test
    public void aFailedUploadOffersRetry() throws IOException {
        CameraTestSupport.installBackCamera();
        CameraTestSupport.startSession(backend);
        app().getAppPreferences().setShowCameraInstructions(false);
        CameraActivity activity = open(3, 7, false);
        shoot(activity);
        waitFor(() -> activity.findViewById(R.id.send_it) != null);

        // Not registered yet: the server refuses the receipt, and the panel offers Retry.
        activity.findViewById(R.id.send_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConfirmPhotoDialog).findFirst().get().requireView();
        waitFor(() -> dialog.findViewById(R.id.camera_fail_content_container).getVisibility() == View.VISIBLE);
        assertEquals(0, CameraTestSupport.receipts(backend).size());

        CameraTestSupport.register(backend);
        dialog.findViewById(R.id.retry_button).performClick();
        waitFor(activity::isFinishing);
        assertEquals(1, CameraTestSupport.receipts(backend).size());
    }

    @Test
    public void inRetakeModeTheShotGoesBackToTheCaller() {
        CameraTestSupport.installBackCamera();
        app().getAppPreferences().setShowCameraInstructions(false);
        CameraActivity activity = open(0, 0, true);

        shoot(activity);
        waitFor(activity::isFinishing);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, result.getIntExtra(CameraActivity.SNAP_COUNT, 0));
        assertTrue(new File(result.getStringExtra(CameraActivity.FILEPATH)).length() > 0);
    }

    @Test
    public void withoutACameraTheErrorShowsAndTheScreenCloses() {
        CameraActivity activity = open(3, 7, false);

        assertTrue(activity.isFinishing());
        assertEquals(app().getString(R.string.err_no_camera_feature), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutALicenceThePlainCameraIsTaken() {
        CameraTestSupport.installBackCamera();
        assertTrue(app().getAppPreferences().isBlinkCameraEnabled());
        assertTrue(ReceiptSdk.isRecognizerSupported(app()));

        CameraActivity activity = open(3, 7, false);

        assertFalse(ReceiptSdk.isInitialized());
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertTrue(fragments.stream().anyMatch(f -> f instanceof CameraFragment));
        assertFalse(fragments.stream().anyMatch(f -> f instanceof BlinkPhotoFragment));
    }
}
