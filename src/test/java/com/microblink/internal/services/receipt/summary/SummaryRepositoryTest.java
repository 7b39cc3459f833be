package com.microblink.internal.services.receipt.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.microblink.ScanOptions;
import com.microblink.ScanResults;
import com.microblink.SdkServer;
import com.microblink.internal.merchant.MerchantResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SummaryRepositoryTest {

    @Rule
    public SdkServer sdk = new SdkServer();

    private final ScanOptions options = ScanOptions.newBuilder().countryCode("US").build();

    private final ScanResults results = new Gson().fromJson("{blinkReceiptId:'r1', retailerId:'UNKNOWN',"
            + "merchantName:{value:'Corner Market'}, total:{value:12.5}, subtotal:{value:11},"
            + "paymentMethods:[{type:'Visa', amount:{value:10}}, {type:'Cash', amount:{value:2.5}}],"
            + "products:[{upc:'0123', totalPrice:2.0, fullPrice:2.5, productName:'Milk', quantity:{value:2}}]}",
            ScanResults.class);

    private Map<String, String> postSummary(SummaryStats stats, MerchantResult merchant) throws Exception {
        sdk.answer(200, "{\"receipt\":{\"id\":\"7\",\"blink_receipt_id\":\"r1\"}}");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<SummaryResponse> answer = new AtomicReference<>();
        new SummaryRepository().summary(options, stats, results, merchant, response -> {
            answer.set(response);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(SummaryServiceImpl.EMPTY_SUMMARY, answer.get());
        RecordedRequest request = sdk.take();
        assertEquals("/api/receipts", request.getPath());
        return SdkServer.fields(request.getBody().readUtf8());
    }

    @Test
    public void summaryIsPostedAsFormAndImagesUploaded() throws Exception {
        Map<String, String> form = postSummary(null, null);
        assertEquals("r1", form.get("receipt[blink_receipt_id]"));
        assertEquals("US", form.get("receipt[country_code]"));
        assertEquals("12.5", form.get("receipt[total]"));
        assertEquals("Corner Market", form.get("store[merchant_name]"));
        assertEquals("0123", form.get("products[0][upc]"));

        Context context = ApplicationProvider.getApplicationContext();
        File image = new File(context.getFilesDir(), "r1_captured_123_1_10_10.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        File other = new File(context.getFilesDir(), "r2_captured_124_1_10_10.jpg");
        other.createNewFile();
        sdk.answer(200, "{\"receipt_image\":{}}");
        AtomicReference<SummaryMediaResponse> uploaded = new AtomicReference<>();
        new SummaryRepository().upload(Arrays.asList(image, other), "r1", uploaded::set);

        RecordedRequest upload = sdk.take();
        assertEquals("/api/receipt_images", upload.getPath());
        String body = upload.getBody().readUtf8();
        assertTrue(body.contains("name=\"receipt_images[image]\"; filename=\"r1_captured_123_1_10_10.jpg\""));
        assertTrue(body.contains("name=\"receipt_images[blink_receipt_id]\""));
        assertEquals(2, sdk.server.getRequestCount()); // the summary and r1's one image
        assertTrue(uploaded.get() != null);
    }

    @Test
    public void formCarriesStatsPaymentsAndMerchant() throws Exception {
        SummaryStats stats = new SummaryStats();
        stats.incrementFrameCount();
        stats.startOcrTimer();
        SystemClock.sleep(300);
        stats.endOcrTimer();
        stats.startOcrTimer();
        SystemClock.sleep(100);
        stats.endOcrTimer();
        MerchantResult merchant = new MerchantResult();
        merchant.name = "Corner Market";
        merchant.setSource("PHONE LOOKUP");

        Map<String, String> form = postSummary(stats, merchant);
        assertEquals("200", form.get("receipt[ocr_speed]"));
        assertEquals("1", form.get("receipt[frame_count]"));
        assertEquals("Visa,Cash", form.get("receipt[payment_method]"));
        assertEquals("2.5", form.get("receipt[payment][1][payment_price]"));
        assertEquals("true", form.get("products[0][discounted]"));
        assertEquals("PHONE LOOKUP", form.get("merchant[source]"));
        assertEquals("true", form.get("merchant[got_results]"));

        Map<String, String> withoutMerchant = postSummary(null, null);
        assertEquals("false", withoutMerchant.get("merchant[got_results]"));
        assertFalse(withoutMerchant.containsKey("merchant[source]"));
        assertFalse(withoutMerchant.containsKey("receipt[ocr_speed]"));
    }
}
