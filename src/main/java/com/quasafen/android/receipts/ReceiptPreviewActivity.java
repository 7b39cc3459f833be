package com.quasafen.android.receipts;

import android.os.Bundle;

import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.net.ReceiptsStatsRequest;

/**
 * Shows one receipt of the list (PreviewFragment): an invalid receipt (status 5) can be resubmitted
 * from here, and a successful resubmission finishes this activity with RESULT_OK. The note comes
 * from the receipt stats the app keeps.
 */
public class ReceiptPreviewActivity extends RPActivity {
    private static final String RECEIPT_ID = "RECEIPT_ID";
    private static final String STATUS = "STATUS";
    private static final String DISPLAY_NAME = "DISPLAY_NAME";
    private static final String IMAGE_URL = "IMAGE_URL";
    private static final String TOTAL = "TOTAL";
    private static final String CURRENCY = "CURRENCY";
    private static final String DATE = "DATE";
    private static final String STORE_NAME = "STORE_NAME";
    private static final String STATUS_MESSAGE = "STATUS_MESSAGE";

    public static Bundle createExtras(int receiptId, int status, String displayName, String imageUrl, String total, String currency,
                                      String date, String storeName, String statusMessage) {
        Bundle extras = new Bundle();
        extras.putInt(RECEIPT_ID, receiptId);
        extras.putInt(STATUS, status);
        extras.putString(DISPLAY_NAME, displayName);
        extras.putString(IMAGE_URL, imageUrl);
        extras.putString(TOTAL, total);
        extras.putString(CURRENCY, currency);
        extras.putString(DATE, date);
        extras.putString(STORE_NAME, storeName);
        extras.putString(STATUS_MESSAGE, statusMessage);
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            int receiptId = extras.getInt(RECEIPT_ID);
            int status = extras.getInt(STATUS);
            ReceiptsStatsRequest.ReceiptStatsDataSet stats = getRPApplication().getReceiptStats(receiptId);
            openFragment(PreviewFragment.newInstance(receiptId, status, extras.getString(IMAGE_URL), false, status == 5, 1,
                    extras.getString(DATE), stats == null ? null : stats.getNote(), extras.getString(STATUS_MESSAGE), null), false, false);
        }
    }
}
