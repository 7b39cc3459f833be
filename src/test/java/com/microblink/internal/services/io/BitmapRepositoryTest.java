package com.microblink.internal.services.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.test.core.app.ApplicationProvider;

import com.microblink.FrameCharacteristics;
import com.microblink.SdkServer;
import com.microblink.internal.DiskUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class BitmapRepositoryTest {

    @Rule
    public SdkServer sdk = new SdkServer();

    @Test
    public void bitmapIsDownloadedAndWrittenToDisk() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        sdk.server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        sdk.answer(404, "gone");
        String url = sdk.server.url("/images/receipt.png").toString();

        Bitmap bitmap = new BitmapRepository().execute(url);
        assertEquals(4, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        assertNull(new BitmapRepository().execute(url));

        Context context = ApplicationProvider.getApplicationContext();
        FrameCharacteristics fc = FrameCharacteristics.newBuilder().compressionQuality(90).build();
        String name = DiskUtils.createName("3f2a9c1e_captured", 4, 3, 1, fc);
        File file = DiskUtils.writeToDisk(context, name, DiskUtils.MICRO_BLINK_DIRECTORY_CAPTURED, bitmap, fc);
        assertTrue(file.length() > 0);
        assertEquals(file, DiskUtils.capturedFiles(context, "3f2a9c1e", false).get(0));
    }
}
