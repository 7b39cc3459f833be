package com.quasafen.android.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.quasafen.android.net.ReceiptsStatsRequest.ReceiptStatsDataSet;
import com.quasafen.android.receipts.ReceiptListAdapter;

import org.junit.Test;

import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

public class ReceiptFilterTest {
    private static final ReceiptStatsDataSet[] DATA = new Gson().fromJson("["
            + "{ReceiptID:1,Status:3,StoreName:'Aldi',Date:'03/01/2026'},"
            + "{ReceiptID:2,Status:3,StoreName:'Aldi',Date:'2026-03-10 23:59:00'},"
            + "{ReceiptID:3,Status:3,StoreName:'Costco',Date:'03/05/2026'},"
            + "{ReceiptID:4,Status:3,StoreName:'Aldi',Date:'unknown'},"
            + "{ReceiptID:5,Status:5,StoreName:'Aldi',Date:'03/05/2026'}]", ReceiptStatsDataSet[].class);

    private static String ids(ReceiptFilter filter, int listMode) {
        StringBuilder ids = new StringBuilder();
        for (ReceiptStatsDataSet receipt : ReceiptListAdapter.filterReceipts(DATA, filter, listMode)) {
            ids.append(receipt.getReceiptId());
        }
        return ids.toString();
    }

    @Test
    public void theRangeHoldsWholeDaysAndAReceiptWithoutADateIsOutside() {
        ReceiptFilter march2To10 = new ReceiptFilter(new GregorianCalendar(2026, 2, 2, 15, 0).getTime(),
                new GregorianCalendar(2026, 2, 10, 8, 0).getTime(), null);
        assertEquals("23", ids(march2To10, 3));
        assertEquals("123", ids(new ReceiptFilter(null, new GregorianCalendar(2026, 2, 10).getTime(), null), 3));
    }

    @Test
    public void retailersNarrowTheTabAndNoFilterKeepsItWhole() {
        assertEquals("124", ids(new ReceiptFilter(null, null, Collections.singleton("Aldi")), 3));
        assertEquals("1234", ids(null, 3));
        assertEquals("5", ids(null, 5));
    }
}
