package com.microblink;

/**
 * Where edge detection found the receipt in one camera frame.
 */
public final class EdgeDetectionResult implements RecognizerResult {

    private final EdgeDetection edgeDetection;

    EdgeDetectionResult(EdgeDetection edgeDetection) {
        this.edgeDetection = edgeDetection;
    }

    public EdgeDetection edgeDetection() {
        return edgeDetection;
    }
}
