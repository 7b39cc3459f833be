package com.quasafen.android.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.quasafen.android.R;
import com.quasafen.android.RPApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.ReceiptsRoutes;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.quasafen.android.camera.CameraActivity;
import com.quasafen.android.camera.CameraTestSupport;
import com.quasafen.android.fragment.RPDialog;
import com.quasafen.android.util.PhotoCache;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Resubmitting an invalid receipt from its preview: the form's rules, the request the server
 * records and the status it gives the receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptResubmitTest {
    private int receiptId;
    private ActivityController<ReceiptPreviewActivity> controller;

    @BeforeClass
    public static void startBackend() throws Exception {
        ReceiptsBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        ReceiptsBackend.stop();
    }

    @Before
    public void openTheResubmitForm() {
        String token = ReceiptsBackend.init();
        receiptId = ReceiptsBackend.backend.receipts.addReceipt(token, ReceiptsRoutes.INVALID, "Aldi", "9.99", "03/01/2026",
                "The total can't be read");
        ReceiptsBackend.init();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ReceiptPreviewActivity.class)
                .putExtras(ReceiptPreviewActivity.createExtras(receiptId, 5, "Aldi", null, "9.99", "$", "03/01/2026", "Aldi",
                        "The total can't be read"));
        controller = Robolectric.buildActivity(ReceiptPreviewActivity.class, intent).setup();
        ReceiptsBackend.idleUntil(() -> view(R.id.resubmitButton) != null);
        view(R.id.resubmitButton).performClick();
        ReceiptsBackend.idleUntil(() -> view(R.id.merchantEditText) != null);
    }

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    private EditText field(int id) {
        return (EditText) view(id);
    }

    private void fillTheForm() {
        field(R.id.merchantEditText).setText("Aldi Nord");
        ((DatePicker) view(R.id.resubmitDatePicker)).updateDate(2026, 2, 4);
        field(R.id.totalEditText).setText("12.50");
        field(R.id.notesEditText).setText("Second try");
    }

    @Test
    public void theServerRecordsTheResubmissionAndTheReceiptGoesBackToProcessing() {
        fillTheForm();
        assertEquals(View.VISIBLE, view(R.id.resubmitButton).getVisibility());
        view(R.id.resubmitButton).performClick();

        ReceiptsBackend.idleUntil(() -> controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        java.util.List<ReceiptsRoutes.Resubmission> all = ReceiptsBackend.backend.receipts.resubmissions();
        ReceiptsRoutes.Resubmission sent = all.get(all.size() - 1);
        assertEquals(receiptId, sent.receiptId);
        assertEquals("Aldi Nord", sent.merchantName);
        assertEquals("03/04/2026", sent.purchaseDate);
        assertEquals("12.50", sent.totalPrice);
        assertEquals("Second try", sent.note);
        JsonObject receipt = ReceiptsBackend.backend.receipts.receipt(receiptId);
        assertEquals(ReceiptsRoutes.PROCESSING, receipt.get("Status").getAsInt());
        assertEquals("Aldi Nord", receipt.get("StoreName").getAsString());
    }

    @Test
    public void theTotalKeepsOneSignAndTheNotesAreCounted() {
        field(R.id.totalEditText).setText("7");
        assertEquals("$7", field(R.id.totalEditText).getText().toString());
        field(R.id.totalEditText).setText("4$12");
        assertEquals("$12", field(R.id.totalEditText).getText().toString());
        field(R.id.totalEditText).setText("$");
        assertEquals("", field(R.id.totalEditText).getText().toString());
        field(R.id.notesEditText).setText("hello");
        assertEquals("5/250", ((TextView) view(R.id.notesSizeText)).getText().toString());
    }

    @Test
    public void aFieldClearedAfterTheButtonShowedIsFlaggedAndNothingIsSent() {
        assertEquals(View.GONE, view(R.id.resubmitButton).getVisibility());
        int sent = ReceiptsBackend.backend.receipts.resubmissions().size();
        fillTheForm();
        field(R.id.merchantEditText).setText("");
        view(R.id.resubmitButton).performClick();
        ReceiptsBackend.settle();

        assertFalse(controller.get().isFinishing());
        assertEquals(sent, ReceiptsBackend.backend.receipts.resubmissions().size());
        assertEquals(R.drawable.register_field_invalid, shadowOf(view(R.id.merchantEditText).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.register_field, shadowOf(view(R.id.totalEditText).getBackground()).getCreatedFromResId());
    }

    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private String dialogText(int id) {
        return ((TextView) shown(RPDialog.class).requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void theCameraIsAskedForAfterTheRationaleAndADenialIsExplained() {
        shadowOf(controller.get().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        view(R.id.retakeButton).performClick();
        ReceiptsBackend.settle();
        assertEquals(controller.get().getString(R.string.camera_access_explanation_to_user), dialogText(R.id.dialog_text));
        shown(RPDialog.class).requireView().findViewById(R.id.button_dialog_right).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ReceiptsBackend.settle();
        assertEquals(controller.get().getString(R.string.camera_permission_request_denied_by_user_title), dialogText(R.id.dialog_title));
        for (Intent started; (started = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            assertFalse(CameraActivity.class.getName().equals(String.valueOf(started.getComponent() == null ? null : started.getComponent().getClassName())));
        }
    }

    private View uploadView(int id) {
        CameraUploadDialog upload = shown(CameraUploadDialog.class);
        return upload == null ? null : upload.requireView().findViewById(id);
    }

    private void submitUntilRefused() {
        view(R.id.resubmitButton).performClick();
        ReceiptsBackend.idleUntil(() -> uploadView(R.id.camera_fail_content_container) != null
                && uploadView(R.id.camera_fail_content_container).getVisibility() == View.VISIBLE);
    }

    /** The retake button opens the camera, which hands back this photo; returns the camera's intent. */
    private Intent retake(byte[] jpeg) throws IOException {
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        view(R.id.retakeButton).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        File photo = new File(PhotoCache.getPhotoCacheDir(controller.get()), "image_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg);
        }
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("FILEPATH", photo.getPath()).putExtra("SNAP_COUNT", 1));
        ReceiptsBackend.settle();
        return camera;
    }

    @Test
    public void aRetakenPhotoGoesUpUnderTheProgressDialogWhichCancelsAndRetries() throws IOException {
        Intent camera = retake(new byte[1234]);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("RETAKE_MODE", false));
        assertEquals(View.VISIBLE, view(R.id.retakenReceiptContainer).getVisibility());
        assertEquals(View.GONE, view(R.id.retakeButton).getVisibility());

        fillTheForm();
        int sent = ReceiptsBackend.backend.receipts.resubmissions().size();
        ReceiptsBackend.backend.receipts.setStatus(receiptId, ReceiptsRoutes.VALID);
        submitUntilRefused();
        uploadView(R.id.cancel_fail_button).performClick();
        ReceiptsBackend.settle();
        assertNull(shown(CameraUploadDialog.class));
        assertFalse(controller.get().isFinishing());

        submitUntilRefused();
        ReceiptsBackend.backend.receipts.setStatus(receiptId, ReceiptsRoutes.INVALID);
        uploadView(R.id.retry_button).performClick();
        ReceiptsBackend.idleUntil(() -> controller.get().isFinishing());
        assertEquals(sent + 1, ReceiptsBackend.backend.receipts.resubmissions().size());
        ReceiptsRoutes.Resubmission last = ReceiptsBackend.backend.receipts.resubmissions().get(sent);
        assertEquals(1234, last.imageBytes);
        assertEquals(1, last.snapCount);
    }

    @Test
    public void aRetakenPhotoThatCannotBeReadIsRefusedInTheProgressDialogAndNothingIsSent() throws IOException {
        retake(new byte[1234]);
        assertTrue(new File(PhotoCache.getPhotoCacheDir(controller.get()), "image_1.jpg").delete());
        fillTheForm();
        int sent = ReceiptsBackend.backend.receipts.resubmissions().size();
        submitUntilRefused();
        assertFalse(controller.get().isFinishing());
        assertEquals(sent, ReceiptsBackend.backend.receipts.resubmissions().size());
    }

    @Test
    public void tappingTheRetakenPhotoPreviewsIt() throws IOException {
        byte[] jpeg = CameraTestSupport.receiptJpeg();
        retake(jpeg);
        view(R.id.retakenReceiptName).performClick();
        ReceiptsBackend.idleUntil(() -> shown(PreviewFragment.class) != null);
        ImageView image = (ImageView) ((ViewGroup) shown(PreviewFragment.class).requireView().findViewById(R.id.fragment_child_container)).getChildAt(0);
        ReceiptsBackend.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth(), ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
