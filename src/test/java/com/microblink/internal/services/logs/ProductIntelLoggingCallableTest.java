package com.microblink.internal.services.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.microblink.SdkServer;
import com.microblink.internal.services.product.LookupResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ProductIntelLoggingCallableTest {

    @Rule
    public SdkServer sdk = new SdkServer();

    @Test
    public void lookupsArePostedAsLogFields() throws Exception {
        sdk.answer(200, "logged");
        LookupResponse lookup = new LookupResponse(Collections.singletonMap("upc", "0123"), 504, 45L,
                null, new IOException("timeout"));

        String answer = new ProductIntelLoggingCallable("r1", Collections.singletonList(lookup)).call();

        assertEquals("Product intel service log success!", answer);
        RecordedRequest request = sdk.take();
        assertEquals("/api/debugs/prod_intel_logs", request.getPath());
        Map<String, String> form = SdkServer.fields(request.getBody().readUtf8());
        assertEquals("android", form.get("source"));
        assertEquals("r1", form.get("blink_receipt_id"));
        assertEquals("{\"upc\":\"0123\"}", form.get("log[0][request]"));
        assertEquals("504", form.get("log[0][status_code]"));
        assertEquals("45", form.get("log[0][duration]"));
        assertEquals("java.io.IOException: timeout", form.get("log[0][throwable]"));
        assertFalse(form.containsKey("log[0][response]"));
    }
}
