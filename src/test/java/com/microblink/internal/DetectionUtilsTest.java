package com.microblink.internal;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.microblink.EdgeDetection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetectionUtilsTest {

    @Test
    public void cropStaysInsideTheBitmapFromItsOffset() {
        EdgeDetection edges = new EdgeDetection();
        edges.x = 100;
        edges.y = 50;
        edges.width = 900;
        edges.height = 200;
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);

        Rect rect = DetectionUtils.edgesToRect(edges, bitmap);

        assertEquals(new Rect(100, 50, 700, 200), rect);
        Bitmap crop = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.right, rect.bottom);
        assertEquals(700, crop.getWidth());
    }
}
