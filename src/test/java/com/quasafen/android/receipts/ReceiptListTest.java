package com.quasafen.android.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasafen.android.R;
import com.quasafen.android.homepage.HomePageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.ReceiptsRoutes;

/**
 * The receipts tab from the app's start: tabs, sorting, fast scroller, empty states, the filter
 * screen, and a receipt's preview and resubmission.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptListTest {
    private HomePageActivity home;
    private int aldi;
    private int costco;

    @BeforeClass
    public static void startBackend() throws Exception {
        ReceiptsBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        ReceiptsBackend.stop();
    }

    private void openReceiptsTab(boolean withInvalid) {
        home = ReceiptsBackend.launch(token -> {
            ReceiptsRoutes receipts = ReceiptsBackend.backend.receipts;
            receipts.addReceipt(token, ReceiptsRoutes.VALID, "walmart", "12.50", "03/02/2026", null);
            aldi = receipts.addReceipt(token, ReceiptsRoutes.VALID, "Aldi", "9.99", "01/15/2026", null);
            receipts.addReceipt(token, ReceiptsRoutes.VALID, "Whole Foods", "1200.00", "03/20/2026", null);
            receipts.addReceipt(token, ReceiptsRoutes.PROCESSING, "Target", "5.00", "03/21/2026", "In review");
            if (withInvalid) {
                costco = receipts.addReceipt(token, ReceiptsRoutes.INVALID, "Costco", "5.00", "03/22/2026",
                        "The total can't be read\nThe date is cut off");
            }
        });
        home.findViewById(R.id.receiptsTab).performClick();
        ReceiptsBackend.idleUntil(() -> list() != null && list().getAdapter() != null);
    }

    private RecyclerView list() {
        return home.findViewById(R.id.receiptRecyclerView);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    private String rows() {
        return ReceiptListAdapterTest.ids((ReceiptListAdapter) list().getAdapter());
    }

    private void sortBy(int option) {
        ReceiptsBackend.settle();
        home.findViewById(R.id.receiptListHeader).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.sortDropdown));
        home.findViewById(option).performClick();
    }

    @Test
    public void theTabsListTheirReceiptsInEachSortWithTheFastScrollerAndEmptyStates() {
        openReceiptsTab(false);
        assertEquals(HomePageActivity.TAB_RECEIPTS, home.getCurrentFragmentCode());
        assertEquals("3 receipts", text(R.id.receiptListCount));
        assertEquals("<March 2026>", rows().substring(0, 12));

        sortBy(R.id.receiptListSortAToZ);
        assertEquals("Store A to Z", text(R.id.receiptSortButton));
        assertEquals(View.VISIBLE, visibility(R.id.fastScroll));
        assertTrue(rows().startsWith("<A>" + aldi + "<W>"));
        ReceiptsBackend.settle();
        View scroller = home.findViewById(R.id.fastScroll);
        long now = SystemClock.uptimeMillis();
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, scroller.getHeight() - 1, 0));
        assertEquals("Z", text(R.id.selectedIndex));
        sortBy(R.id.receiptListSortZToA);
        assertTrue(rows().endsWith("<A>" + aldi));
        sortBy(R.id.receiptListSortOldToNew);
        assertTrue(rows().startsWith("<January 2026>" + aldi));
        sortBy(R.id.receiptListSortCheapToPricey);
        assertEquals(View.GONE, visibility(R.id.fastScroll));
        assertTrue(rows().startsWith(String.valueOf(aldi)));
        sortBy(R.id.receiptListSortPriceyToCheap);
        assertTrue(rows().endsWith(String.valueOf(aldi)));
        sortBy(R.id.receiptListSortNewToOld);
        assertTrue(rows().endsWith("<January 2026>" + aldi));

        home.findViewById(R.id.tabProcessing).performClick();
        assertEquals("1 receipt", text(R.id.receiptListCount));
        assertEquals(View.GONE, visibility(R.id.headerFilterButton));
        assertEquals(View.VISIBLE, visibility(R.id.eReceiptsProcessingInfo));

        home.findViewById(R.id.tabInvalid).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.receiptListEmptyContainer));
        assertEquals(home.getString(R.string.receipt_list_empty_title), text(R.id.receiptListEmptyHeader));
        assertEquals(View.GONE, visibility(R.id.emptyListFilterButton));
    }

    private void pickDate(int container, int year, int month, int day) {
        home.findViewById(container).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReceiptsBackend.settle();
    }

    @Test
    public void theFilterNarrowsTheListByDatesAndRetailers() {
        openReceiptsTab(false);
        home.findViewById(R.id.headerFilterButton).performClick();
        ReceiptsBackend.idleUntil(() -> home.findViewById(R.id.receipt_list_filter_from_container) != null);

        pickDate(R.id.receipt_list_filter_from_container, 2026, 2, 1);
        assertEquals("From: 03/01/2026", text(R.id.receipt_list_filter_from));
        assertEquals("2 matching receipts", text(R.id.receipt_list_filter_result_count));
        assertEquals("2 receipts", text(R.id.receiptListCount));
        assertTrue(home.findViewById(R.id.headerFilterButton).isActivated());

        home.findViewById(R.id.receipt_list_retailers_button).performClick();
        ReceiptsBackend.idleUntil(() -> home.findViewById(R.id.retailer_list) != null
                && ((RecyclerView) home.findViewById(R.id.retailer_list)).getChildCount() == 3);
        RecyclerView retailers = home.findViewById(R.id.retailer_list);
        assertEquals("Aldi", ((TextView) retailers.getChildAt(0)).getText().toString());
        retailers.getChildAt(2).performClick();
        assertEquals("1 matching receipts", text(R.id.receipt_filter_result_count));
        home.findViewById(R.id.retailerFilterDone).performClick();
        ReceiptsBackend.idleUntil(() -> home.findViewById(R.id.retailer_list) == null);
        ViewGroup tags = home.findViewById(R.id.receipt_list_retailers_container);
        assertEquals("Whole Foods", ((TextView) ((ViewGroup) tags.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("1 receipt", text(R.id.receiptListCount));

        pickDate(R.id.receipt_list_filter_to_container, 2026, 2, 10);
        assertEquals("0 receipts", text(R.id.receiptListCount));
        assertEquals(home.getString(R.string.receipt_list_empty_because_of_filter_title), text(R.id.receiptListEmptyHeader));
        assertEquals(View.VISIBLE, visibility(R.id.emptyListFilterButton));

        home.findViewById(R.id.receipt_list_filter_clear).performClick();
        assertEquals("3 receipts", text(R.id.receiptListCount));
    }

    @Test
    public void anInvalidReceiptOpensItsPreviewAndAResubmissionMovesItToProcessing() {
        openReceiptsTab(true);
        home.findViewById(R.id.tabInvalid).performClick();
        ReceiptsBackend.settle();
        assertEquals(2, list().getChildCount());
        list().getChildAt(1).performClick();

        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ReceiptPreviewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ReceiptPreviewActivity> preview = Robolectric.buildActivity(ReceiptPreviewActivity.class, intent).setup();
        ReceiptsBackend.idleUntil(() -> preview.get().findViewById(R.id.receiptIssueContainer) != null);
        ViewGroup issues = preview.get().findViewById(R.id.receiptIssueContainer);
        assertEquals(2, issues.getChildCount());
        assertEquals("The date is cut off", ((TextView) issues.getChildAt(1)).getText().toString());
        assertEquals("Submitted 03/22/2026", ((TextView) preview.get().findViewById(R.id.submissionDateText)).getText().toString());
        ImageView image = (ImageView) ((ViewGroup) preview.get().findViewById(R.id.fragment_child_container)).getChildAt(0);
        ReceiptsBackend.idleUntil(() -> image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        preview.get().findViewById(R.id.resubmitButton).performClick();
        ReceiptsBackend.idleUntil(() -> preview.get().findViewById(R.id.merchantEditText) != null);
        ((TextView) preview.get().findViewById(R.id.merchantEditText)).setText("Costco Wholesale");
        ((DatePicker) preview.get().findViewById(R.id.resubmitDatePicker)).updateDate(2026, 2, 21);
        ((TextView) preview.get().findViewById(R.id.totalEditText)).setText("5.00");
        preview.get().findViewById(R.id.resubmitButton).performClick();
        ReceiptsBackend.idleUntil(() -> preview.get().isFinishing());

        shadowOf(home).receiveResult(intent, shadowOf(preview.get()).getResultCode(), null);
        home.findViewById(R.id.tabProcessing).performClick();
        ReceiptsBackend.idleUntil(() -> text(R.id.receiptListCount).equals("2 receipts"));
        assertEquals(Activity.RESULT_OK, shadowOf(preview.get()).getResultCode());
    }
}
