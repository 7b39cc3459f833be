package com.quasafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quasafen.android.R;

/**
 * The upload panel, the root of R.layout.camera_progress_panel. It shows either the progress
 * content (text, bar and Cancel) while an upload runs, or, after {@link #hide()}, the failure
 * content with Retry and Cancel.
 */
public class CameraProgressPanel extends LinearLayout {

    private View progressContent;
    private View failContent;
    private TextView progressText;
    private ProgressBar progressBar;

    public CameraProgressPanel(Context context) {
        super(context);
    }

    public CameraProgressPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressContent = findViewById(R.id.camera_progress_content_container);
        failContent = findViewById(R.id.camera_fail_content_container);
        progressText = findViewById(R.id.progressText);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }

    /**
     * Both Cancel buttons, the one under the bar and the one beside Retry, use this listener.
     */
    public void setCancelClickListener(View.OnClickListener listener) {
        findViewById(R.id.cancel_progress_button).setOnClickListener(listener);
        findViewById(R.id.cancel_fail_button).setOnClickListener(listener);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        findViewById(R.id.retry_button).setOnClickListener(listener);
    }

    /**
     * Back to the progress content with an empty bar, as for a new upload.
     */
    public void reset() {
        progressBar.setProgress(0);
        progressContent.setVisibility(View.VISIBLE);
        failContent.setVisibility(View.GONE);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Hides the progress content and offers Retry and Cancel in its place.
     */
    public void hide() {
        progressContent.setVisibility(View.GONE);
        failContent.setVisibility(View.VISIBLE);
    }
}
