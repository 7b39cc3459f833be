package com.microblink.internal.services.receipt.duplicates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.microblink.Product;
import com.microblink.Receipt;
import com.microblink.SdkServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DuplicatesRepositoryTest {

    @Rule
    public SdkServer sdk = new SdkServer();

    private final List<Product> twoProducts = Arrays.asList(null, null);

    @Test
    public void duplicateSearchAsksTheServer() throws Exception {
        Receipt receipt = new Gson().fromJson("{storePhone:{value:'5551234'}, total:{value:12.5},"
                + "purchaseDateTime:{date:{value:'25-12-2019'}, time:{value:'14:05'}},"
                + "transactionId:{value:'T9'}, merchantName:{value:'Corner Market'}}", Receipt.class);
        sdk.answer(200, "{\"duplicate\":true}");

        assertTrue(new DuplicatesRepository().duplicate(receipt, twoProducts));

        RecordedRequest request = sdk.take();
        assertEquals("/api/receipts/duplicate_search", request.getPath());
        Map<String, String> form = SdkServer.fields(request.getBody().readUtf8());
        assertEquals("5551234", form.get("phone_number"));
        assertEquals("12.5", form.get("total"));
        assertEquals("14:05", form.get("purchased_time_hh_mm"));
        assertEquals("25-12-2019", form.get("purchased_date"));
        assertEquals("T9", form.get("transaction_id"));
        assertEquals("2", form.get("product_count"));
    }

    @Test
    public void missingFieldsAreLeftOutAndFailuresReadAsNoDuplicate() throws Exception {
        sdk.answer(500, "down");

        assertFalse(new DuplicatesRepository().duplicate(new Receipt(), Collections.<Product>emptyList()));

        Map<String, String> form = SdkServer.fields(sdk.take().getBody().readUtf8());
        assertEquals("0.0", form.get("total"));
        assertEquals("0", form.get("product_count"));
        assertEquals(2, form.size());
    }
}
