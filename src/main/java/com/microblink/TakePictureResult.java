package com.microblink;

import android.graphics.Bitmap;

/**
 * The frame chosen for a picture the user took, marked blurry or not and receipt or not.
 */
public final class TakePictureResult extends BitmapResult {

    private final CameraFrameResult cameraResults;
    private EdgeDetection edgeDetection;
    private boolean blurry;
    private boolean receipt;

    public TakePictureResult(CameraFrameResult cameraResults) {
        this.cameraResults = cameraResults;
        this.edgeDetection = cameraResults.edgeDetection();
    }

    public CameraFrameResult cameraResults() {
        return cameraResults;
    }

    @Override
    public Bitmap bitmap() {
        return cameraResults.bitmap();
    }

    @Override
    public int blurScore() {
        return cameraResults.blurScore();
    }

    /**
     * The picture at the highest resolution kept: the 1080p copy when there is one.
     */
    public Bitmap high() {
        return cameraResults.frame1080p() != null ? cameraResults.frame1080p() : cameraResults.bitmap();
    }

    public EdgeDetection edgeDetection() {
        return edgeDetection;
    }

    public void edgeDetection(EdgeDetection edgeDetection) {
        this.edgeDetection = edgeDetection;
    }

    public boolean blurry() {
        return blurry;
    }

    public void blurry(boolean blurry) {
        this.blurry = blurry;
    }

    public boolean receipt() {
        return receipt;
    }

    public void receipt(boolean receipt) {
        this.receipt = receipt;
    }
}
