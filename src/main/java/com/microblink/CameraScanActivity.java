package com.microblink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;

/**
 * The SDK's own scan screen: a recognizer view over the whole window, started with the scan
 * options of {@link IntentUtils#cameraScan}. A tap finishes scanning; the results come back under
 * {@link IntentUtils#DATA_EXTRA}. Without an accepted licence it ends at once, cancelled.
 */
public class CameraScanActivity extends Activity {

    private RecognizerView recognizerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(IntentUtils.BUNDLE_EXTRA);
        ScanOptions options = bundle != null ? bundle.<ScanOptions>getParcelable(IntentUtils.SCAN_OPTIONS_EXTRA) : null;
        recognizerView = new RecognizerView(this);
        setContentView(recognizerView);
        try {
            recognizerView.recognizerCallback(new SimpleCameraRecognizerCallback() {
                @Override
                public void onRecognizerDone(ScanResults results, Media media) {
                    setResult(RESULT_OK, new Intent().putExtra(IntentUtils.DATA_EXTRA, results));
                    finish();
                }

                @Override
                public void onConfirmPicture(File file) {
                    recognizerView.finishedScanning();
                }
            });
            recognizerView.initialize(options != null ? options : ScanOptions.newBuilder().build());
            recognizerView.create();
        } catch (InvalidLicenceException e) {
            recognizerView = null;
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        recognizerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recognizerView.takePicture(new CameraCaptureListener() {
                    @Override
                    public void onCaptured(BitmapResult result) {
                        recognizerView.confirmPicture(result);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (recognizerView != null) recognizerView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recognizerView != null) recognizerView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (recognizerView != null) recognizerView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (recognizerView != null) recognizerView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recognizerView != null) recognizerView.destroy();
    }
}
