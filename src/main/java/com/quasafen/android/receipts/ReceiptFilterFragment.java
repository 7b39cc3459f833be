package com.quasafen.android.receipts;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.databinding.ReceiptFilterFragmentBinding;
import com.quasafen.android.databinding.ReceiptFilterRetailerTagBinding;
import com.quasafen.android.events.FilterChangedEvent;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.model.ReceiptFilter;
import com.quasafen.android.net.ReceiptsStatsRequest.ReceiptStatsDataSet;
import com.quasafen.android.net.RequestResult;
import com.quasafen.android.util.BusProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * The receipt list's filter screen, shown over the list: a date range (from and to, each picked in
 * a date dialog) and the retailers chosen on the retailer screen (each shown as a tag; tapping one
 * drops it). Every change is posted at once as a FilterChangedEvent, so the list behind follows;
 * the screen counts the receipts that match. Clear drops the whole filter.
 */
public class ReceiptFilterFragment extends BaseFragment2 {
    private ReceiptStatsDataSet[] receipts;
    private Date fromDate;
    private Date toDate;
    private final Set<String> retailers = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    private ReceiptFilterFragmentBinding binding;

    public static ReceiptFilterFragment newInstance(RequestResult<ReceiptStatsDataSet[]> statsResult, ReceiptFilter filter) {
        ReceiptFilterFragment fragment = new ReceiptFilterFragment();
        fragment.receipts = statsResult == null ? null : statsResult.getData();
        if (filter != null) {
            fragment.fromDate = filter.getFromDate();
            fragment.toDate = filter.getToDate();
            fragment.retailers.addAll(filter.getRetailers());
        }
        return fragment;
    }

    @Override
    public int getTitleRes() {
        return R.string.receipt_filter_title;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ReceiptFilterFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.receiptListFilterClear.setOnClickListener(v -> {
            fromDate = null;
            toDate = null;
            retailers.clear();
            apply();
        });
        binding.receiptListFilterFromContainer.setOnClickListener(v -> pickDate(true));
        binding.receiptListFilterToContainer.setOnClickListener(v -> pickDate(false));
        binding.receiptListRetailersButton.setOnClickListener(v -> {
            ReceiptFilterRetailerFragment retailerScreen = ReceiptFilterRetailerFragment.newInstance(receipts, listMode(), fromDate, toDate, retailers);
            retailerScreen.setTargetFragment(this, 0);
            openFragmentInContainer(retailerScreen, true, true, RPActivity.CONTAINER_OVERLAY);
        });
        update();
    }

    /**
     * The list mode whose receipts the filter works on (the filter settings' type).
     */
    int listMode() {
        RPApplication application = rpApplication();
        return application == null ? 3 : application.getFilterSettings().getFilterType();
    }

    private ReceiptFilter filter() {
        return fromDate == null && toDate == null && retailers.isEmpty() ? null : new ReceiptFilter(fromDate, toDate, retailers);
    }

    /**
     * A from date after the to date moves the to date along, and the other way round, so the range
     * is never empty by itself.
     */
    private void pickDate(final boolean from) {
        Calendar calendar = Calendar.getInstance();
        Date current = from ? fromDate : toDate;
        if (current != null) {
            calendar.setTime(current);
        }
        new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
            Date date = new Date(new java.util.GregorianCalendar(year, month, day).getTimeInMillis());
            if (from) {
                fromDate = date;
                if (toDate != null && toDate.before(date)) {
                    toDate = date;
                }
            } else {
                toDate = date;
                if (fromDate != null && fromDate.after(date)) {
                    fromDate = date;
                }
            }
            apply();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    void onRetailersChosen(Collection<String> chosen) {
        retailers.clear();
        retailers.addAll(chosen);
        apply();
    }

    private void apply() {
        update();
        BusProvider.getBus().post(new FilterChangedEvent(filter()));
    }

    private void update() {
        if (binding == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String any = getString(R.string.receipt_filter_any_date);
        binding.receiptListFilterFrom.setText(getString(R.string.receipt_filter_from, fromDate == null ? any : format.format(fromDate)));
        binding.receiptListFilterTo.setText(getString(R.string.receipt_filter_to, toDate == null ? any : format.format(toDate)));
        binding.receiptListFilterResultCount.setText(getString(R.string.receipt_filter_result_count,
                ReceiptListAdapter.filterReceipts(receipts, filter(), listMode()).size()));

        binding.receiptListRetailersContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (final String retailer : retailers) {
            ReceiptFilterRetailerTagBinding tag = ReceiptFilterRetailerTagBinding.inflate(inflater, binding.receiptListRetailersContainer, false);
            tag.retailerName.setText(retailer);
            tag.getRoot().setOnClickListener(v -> {
                retailers.remove(retailer);
                apply();
            });
            binding.receiptListRetailersContainer.addView(tag.getRoot());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
