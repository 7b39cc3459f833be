package com.microblink.camera.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera layer's geometry helpers. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void clampsEachEdgeToTheUnitRect() {
        RectF rect = new RectF(-0.5f, 0.25f, 1.5f, 2f);
        CommonUtils.clampToUnitRect(rect);
        assertEquals(new RectF(0f, 0.25f, 1f, 1f), rect);
    }

    @Test
    public void relativizeUndoesAbsolutize() {
        float[] point = {0.25f, 0.5f};
        CommonUtils.absolutizePointCoordinate(point, 200f, 100f);
        assertArrayEquals(new float[]{50f, 50f}, point, 0f);
        CommonUtils.relativizePointCoordinate(point, 200f, 100f);
        assertArrayEquals(new float[]{0.25f, 0.5f}, point, 0f);
    }

    @Test
    public void landscapeRightConversionsUndoEachOther() {
        float[] point = {10f, 20f};
        CommonUtils.landscapeRightPointToPoint(point, 1, 100f, 50f);
        assertArrayEquals(new float[]{80f, 10f}, point, 0f);
        CommonUtils.pointToLandscapeRightPoint(point, 1, 100f, 50f);
        assertArrayEquals(new float[]{10f, 20f}, point, 0f);

        for (int angle : new int[]{0, 8, 9, 3}) {
            float[] p = {30f, 10f};
            CommonUtils.pointToLandscapeRightPoint(p, angle, 100f, 50f);
            CommonUtils.landscapeRightPointToPoint(p, angle, 100f, 50f);
            assertArrayEquals("angle " + angle, new float[]{30f, 10f}, p, 0f);
        }
        float[] inverted = {30f, 10f};
        CommonUtils.pointToLandscapeRightPoint(inverted, 8, 100f, 50f);
        assertArrayEquals(new float[]{70f, 40f}, inverted, 0f);
    }
}
