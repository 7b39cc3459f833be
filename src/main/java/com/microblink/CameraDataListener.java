package com.microblink;

/**
 * Receives what a recognizer view makes of each camera frame.
 */
interface CameraDataListener {
    void onBlurScoreChange(int blurScore);

    void onCameraFrameException(Exception e);

    void onCameraFrameResults(BitmapResult result);

    void onEdgeDetectionResults(EdgeDetectionResult result);
}
