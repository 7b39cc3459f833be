package com.microblink.internal;

import android.graphics.Bitmap;

import com.microblink.EdgeDetection;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the SDK's native receipt recognizer (sharpness, edge detection, the receipt filter
 * and OCR), which can't be had here. Sharpness, edges and the filter are worked out in plain Java
 * from the frame's brightness: a receipt is the bright paper against a darker background. It has no
 * OCR, so it reads no text from a frame.
 */
public final class NativeRecognizer {

    /** Pixels compared per side; frames are sampled on a grid of this size. */
    private static final int GRID = 96;

    public NativeRecognizer() {
    }

    /**
     * Sharpness of a frame: the mean absolute Laplacian of its brightness on the sample grid
     * (higher is sharper).
     */
    public static int blurScore(Bitmap bitmap) {
        int[][] luma = sample(bitmap);
        long sum = 0;
        int count = 0;
        for (int y = 1; y < luma.length - 1; y++) {
            for (int x = 1; x < luma[y].length - 1; x++) {
                int laplacian = 4 * luma[y][x] - luma[y - 1][x] - luma[y + 1][x] - luma[y][x - 1] - luma[y][x + 1];
                sum += Math.abs(laplacian);
                count++;
            }
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    /**
     * The bounding box of the pixels brighter than the frame's mid brightness, in frame pixels;
     * no edges when that is (nearly) all or none of the frame.
     */
    public static EdgeDetection detectEdges(Bitmap bitmap) {
        int[][] luma = sample(bitmap);
        int threshold = threshold(luma);
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1, bright = 0;
        for (int y = 0; y < luma.length; y++) {
            for (int x = 0; x < luma[y].length; x++) {
                if (luma[y][x] > threshold) {
                    bright++;
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        EdgeDetection edges = new EdgeDetection();
        int cells = luma.length * luma[0].length;
        edges.noEdgesFound = bright < cells / 20 || bright > cells * 19 / 20;
        if (!edges.noEdgesFound) {
            float scaleX = bitmap.getWidth() / (float) luma[0].length;
            float scaleY = bitmap.getHeight() / (float) luma.length;
            edges.x = minX * scaleX;
            edges.y = minY * scaleY;
            edges.width = (maxX - minX + 1) * scaleX;
            edges.height = (maxY - minY + 1) * scaleY;
        }
        return edges;
    }

    /**
     * Whether the frame looks like a receipt: bright paper over a fifth to nineteen twentieths of
     * it, with clear contrast to the rest.
     */
    public static boolean isReceipt(Bitmap bitmap) {
        int[][] luma = sample(bitmap);
        int threshold = threshold(luma);
        long brightSum = 0, darkSum = 0;
        int bright = 0, dark = 0;
        for (int[] row : luma) {
            for (int value : row) {
                if (value > threshold) {
                    brightSum += value;
                    bright++;
                } else {
                    darkSum += value;
                    dark++;
                }
            }
        }
        int cells = bright + dark;
        if (bright < cells / 5 || bright > cells * 19 / 20 || dark == 0) {
            return false;
        }
        return brightSum / bright - darkSum / dark > 40;
    }

    /**
     * The text lines of a frame. The stand-in has no OCR, so there are none.
     */
    public List<String> read(Bitmap bitmap) {
        return Collections.emptyList();
    }

    private static int threshold(int[][] luma) {
        int min = 255, max = 0;
        for (int[] row : luma) {
            for (int value : row) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        return (min + max) / 2;
    }

    private static int[][] sample(Bitmap bitmap) {
        int columns = Math.min(GRID, bitmap.getWidth());
        int rows = Math.min(GRID, bitmap.getHeight());
        int[][] luma = new int[rows][columns];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                int pixel = bitmap.getPixel(x * bitmap.getWidth() / columns, y * bitmap.getHeight() / rows);
                luma[y][x] = (299 * ((pixel >> 16) & 0xff) + 587 * ((pixel >> 8) & 0xff) + 114 * (pixel & 0xff)) / 1000;
            }
        }
        return luma;
    }
}
