package com.quasafen.android.camera;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quasafen.android.R;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.net.ReceiptRequest;
import com.quasafen.android.net.ReceiptUploadRequest;
import com.quasafen.android.net.RequestCallback;
import com.quasafen.android.net.RequestResult;
import com.quasafen.android.widget.CameraProgressPanel;

/**
 * Sends a receipt photo for a card and punch, showing the upload's progress. A failed upload
 * offers Retry and Cancel. The fragment it was opened for (its target) hears how it ended:
 * onFinished once the server took the receipt, onDialogDismissed when the user cancelled.
 */
public class ConfirmPhotoDialog extends DialogFragment {

    public interface ConfirmListener {
        void onFinished();

        void onDialogDismissed();
    }

    private static final String ARG_IMAGE_URL = "IMAGE_URL";
    private static final String ARG_DEVICE_ID = "DEVICE_ID";
    private static final String ARG_CARD_ID = "CARD_ID";
    private static final String ARG_PUNCH_ID = "PUNCH_ID";
    private static final String ARG_IMAGE_COUNT = "IMAGE_COUNT";
    private static final String ARG_SCAN_RESULTS = "SCAN_RESULTS";
    private static final String ARG_SNAP_COUNT = "SNAP_COUNT";

    private CameraProgressPanel progressPanel;
    private ReceiptUploadRequest request;

    /**
     * A photo from the plain camera.
     *
     * @param imageUrl the photo's path, or its file:// URL
     * @param deviceId the device id the upload is sent for
     */
    public static ConfirmPhotoDialog newInstance(String imageUrl, int deviceId, int cardId, int punchId, int snapCount) {
        return newInstance(imageUrl, deviceId, cardId, punchId, 1, null, snapCount);
    }

    /**
     * A photo with the recognizer's scan results.
     *
     * @param imageCount  the images the photo is made of once stitched (1)
     * @param scanResults the scan results as JSON
     * @param snapCount   the snaps the photo was stitched from
     */
    public static ConfirmPhotoDialog newInstance(String imageUrl, int deviceId, int cardId, int punchId, int imageCount,
                                                 String scanResults, int snapCount) {
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putInt(ARG_DEVICE_ID, deviceId);
        args.putInt(ARG_CARD_ID, cardId);
        args.putInt(ARG_PUNCH_ID, punchId);
        args.putInt(ARG_IMAGE_COUNT, imageCount);
        args.putString(ARG_SCAN_RESULTS, scanResults);
        args.putInt(ARG_SNAP_COUNT, snapCount);
        ConfirmPhotoDialog dialog = new ConfirmPhotoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_no_anim);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.camera_upload_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressPanel = view.findViewById(R.id.cameraProgressPanel);
        progressPanel.setProgressText(getString(R.string.uploading_photos));
        progressPanel.setCancelClickListener(v -> cancel());
        progressPanel.setRetryClickListener(v -> send());
        send();
    }

    private void send() {
        RPActivity activity = (RPActivity) getActivity();
        if (activity == null) {
            return;
        }
        progressPanel.reset();
        Bundle args = getArguments();
        request = new ReceiptUploadRequest(activity.getRPApplication().requestSubwayToken(), args.getInt(ARG_DEVICE_ID),
                filePath(args.getString(ARG_IMAGE_URL)), args.getInt(ARG_CARD_ID), args.getInt(ARG_PUNCH_ID),
                args.getInt(ARG_IMAGE_COUNT), args.getString(ARG_SCAN_RESULTS), args.getInt(ARG_SNAP_COUNT));
        activity.startRequest(request, new RequestCallback<ReceiptRequest.ReceiptResponse>() {
            @Override
            public void onRequestFinished(RequestResult<ReceiptRequest.ReceiptResponse> result) {
                if (getActivity() == null) {
                    return;
                }
                if (result.isError()) {
                    progressPanel.hide();
                } else {
                    progressPanel.setProgress(100);
                    ConfirmListener listener = listener();
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }
        });
    }

    private void cancel() {
        if (request != null) {
            request.cancel();
        }
        ConfirmListener listener = listener();
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }

    private ConfirmListener listener() {
        Fragment target = getTargetFragment();
        return target instanceof ConfirmListener ? (ConfirmListener) target : null;
    }

    /**
     * The plain camera hands over file:/// URLs, the preview screens plain paths.
     */
    private static String filePath(String imageUrl) {
        return imageUrl.startsWith("file:") ? Uri.parse(imageUrl).getPath() : imageUrl;
    }
}
