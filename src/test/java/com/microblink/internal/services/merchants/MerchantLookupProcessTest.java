package com.microblink.internal.services.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.microblink.OnNullableCompleteListener;
import com.microblink.SdkServer;
import com.microblink.internal.merchant.MerchantDetection;
import com.microblink.internal.merchant.MerchantResult;
import com.microblink.internal.services.lookup.StoreLookupRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MerchantLookupProcessTest {

    @Rule
    public SdkServer sdk = new SdkServer();

    private final StoreLookupRequest request = new StoreLookupRequest("5551234", 101);

    @Test
    public void storeLookupByPhoneFindsTheMerchant() throws Exception {
        sdk.answer(200, "{\"banner_id\":101,\"merchant_name\":\"Corner Market\",\"google_place_id\":\"g1\"}");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<MerchantResult> found = new AtomicReference<>();
        new MerchantLookupProcess().chain(new BlinkMerchantLookupProcess())
                .execute(request, (req, result, all) -> {
                    found.set(result);
                    done.countDown();
                });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("Corner Market", found.get().name);
        assertEquals("g1", found.get().googlePlaceId);
        assertEquals(101, found.get().bannerId);
        assertEquals("/api/stores/lookup?store%5Bstore_phone_number%5D=5551234&store%5Bbanner_id%5D=101",
                sdk.take().getPath());
    }

    /** A step that answers at once with a merchant of the given name and source. */
    private static MerchantDetectionProcess step(String name, String source) {
        return new MerchantDetectionProcess() {
            public void cancel() {
            }

            public void enqueue(StoreLookupRequest r, OnNullableCompleteListener<MerchantDetection> l) {
                l.onComplete(execute(r));
            }

            public MerchantDetection execute(StoreLookupRequest r) {
                MerchantDetection detection = new MerchantDetection();
                detection.merchantResult = new MerchantResult();
                detection.merchantResult.name = name;
                detection.merchantResult.setSource(source);
                return detection;
            }
        };
    }

    @Test
    public void firstValidResultWinsElseTheLastIsPassedOn() {
        AtomicReference<MerchantResult> found = new AtomicReference<>();
        AtomicReference<Map<String, MerchantResult>> all = new AtomicReference<>();
        new MerchantLookupProcess().chain(step(null, "A")).chain(step("Fresh Foods", "B")).chain(step("Late", "C"))
                .execute(request, (req, result, results) -> {
                    found.set(result);
                    all.set(results);
                });
        assertEquals("Fresh Foods", found.get().name);
        assertEquals(2, all.get().size());

        new MerchantLookupProcess().chain(step("", "A")).chain(step(null, "B"))
                .execute(request, (req, result, results) -> found.set(result));
        assertEquals("B", found.get().merchantSource());

        assertNull(new MerchantLookupProcess().chain(step(null, "A")).execute(request).merchantResult);
    }
}
