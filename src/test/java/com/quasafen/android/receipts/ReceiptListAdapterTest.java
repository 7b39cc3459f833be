package com.quasafen.android.receipts;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.quasafen.android.R;
import com.quasafen.android.net.ReceiptsStatsRequest.ReceiptStatsDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ReceiptListAdapterTest {

    static ReceiptStatsDataSet[] receipts(String json) {
        return new Gson().fromJson(json, ReceiptStatsDataSet[].class);
    }

    private static final ReceiptStatsDataSet[] DATA = receipts("["
            + "{ReceiptID:1,Status:3,StoreName:'walmart',Total:'12.50',Date:'03/02/2026'},"
            + "{ReceiptID:2,Status:3,StoreName:'Aldi',Total:'9.99',Date:'01/15/2026'},"
            + "{ReceiptID:3,Status:3,StoreName:'7-Eleven',Total:'100.00',Date:'soon'},"
            + "{ReceiptID:4,Status:3,StoreName:'Whole Foods',Total:'1,200.00',Date:'03/20/2026'},"
            + "{ReceiptID:5,Status:5,StoreName:'Costco',Total:'5.00',Date:'03/21/2026'}]");

    private static ReceiptListAdapter adapter(int type, int order) {
        ReceiptListAdapter adapter = new ReceiptListAdapter(ApplicationProvider.getApplicationContext(), DATA);
        adapter.setSortType(type);
        adapter.setSortOrder(order);
        adapter.refresh();
        return adapter;
    }

    /** The rows as bound: receipt ids, and header texts in angle brackets. */
    static String ids(ReceiptListAdapter adapter) {
        FrameLayout parent = new FrameLayout(ApplicationProvider.getApplicationContext());
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            Object receipt = holder.itemView.getTag(R.id.tag_object);
            ids.append(receipt == null
                    ? "<" + ((TextView) holder.itemView.findViewById(R.id.receipt_list_item_category)).getText() + ">"
                    : String.valueOf(((ReceiptStatsDataSet) receipt).getReceiptId()));
        }
        return ids.toString();
    }

    @Test
    public void namesSortUnderLetterHeadersThatTheFastScrollerFinds() {
        ReceiptListAdapter aToZ = adapter(0, 0);
        assertEquals("<#>3<A>2<W>14", ids(aToZ));
        assertEquals(4, aToZ.getFilteredCount());
        assertEquals(2, aToZ.getPositionForIndex("A"));
        assertEquals(-1, aToZ.getPositionForIndex("B"));
        assertEquals("<W>41<A>2<#>3", ids(adapter(0, 1)));
    }

    @Test
    public void datesSortNewestFirstUnderMonthsWithUnreadableDatesLast() {
        assertEquals("<March 2026>41<January 2026>2<>3", ids(adapter(1, 0)));
        assertEquals("<>3<January 2026>2<March 2026>14", ids(adapter(1, 1)));
    }

    @Test
    public void totalsSortByAmountWithoutHeaders() {
        assertEquals("2134", ids(adapter(2, 0)));
        assertEquals("4312", ids(adapter(2, 1)));
    }
}
