package com.microblink.internal.services.abn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.microblink.SdkServer;
import com.microblink.internal.merchant.ABNResultMapper;
import com.microblink.internal.merchant.MerchantDetection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ABNRepositoryTest {

    @Rule
    public SdkServer sdk = new SdkServer();

    private final ABNRepository repository = new ABNRepository(new ABNServiceImpl(), new ABNResultMapper());
    private final ABNLookupRequest request = new ABNLookupRequest("key-1", "51824753556");

    @Test
    public void taxIdLookupNamesTheBusiness() throws Exception {
        sdk.answer(200, "callback({\"Abn\":\"51824753556\",\"EntityName\":\"CORNER MARKET PTY LTD\","
                + "\"BusinessName\":[\"Corner Market\"],\"Message\":\"\"})");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<MerchantDetection> found = new AtomicReference<>();
        repository.lookupService(request, detection -> {
            found.set(detection);
            done.countDown();
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("Corner Market", found.get().merchantResult.name);
        assertEquals("ABN", found.get().merchantResult.merchantSource());
        assertEquals("/json/AbnDetails.aspx?callback=callback&abn=51824753556&guid=key-1", sdk.take().getPath());
    }

    @Test
    public void anUnknownNumberGivesNoMerchant() throws Exception {
        sdk.answer(200, "callback({\"Abn\":\"\",\"Message\":\"Search text is not a valid ABN or ACN\"})");

        assertNull(repository.executeLookupService(request).merchantResult);
        assertEquals("/json/AbnDetails.aspx?callback=callback&abn=51824753556&guid=key-1", sdk.take().getPath());
    }
}
