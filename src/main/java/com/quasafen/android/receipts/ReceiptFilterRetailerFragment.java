package com.quasafen.android.receipts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasafen.android.R;
import com.quasafen.android.databinding.ListItemSelectableBinding;
import com.quasafen.android.databinding.ReceiptFilterRetailerFragmentBinding;
import com.quasafen.android.databinding.ReceiptRetailerDoneButtonBinding;
import com.quasafen.android.fragment.BaseFragment2;
import com.quasafen.android.model.ReceiptFilter;
import com.quasafen.android.net.ReceiptsStatsRequest.ReceiptStatsDataSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Picks the retailers of the receipt filter: every store of the list's receipts, A to Z, with a
 * fast scroller, each row ticked on or off. It counts the receipts the choice (with the filter's
 * dates) lets through. Done hands the choice to the filter screen and goes back; Clear all unticks
 * every row.
 */
public class ReceiptFilterRetailerFragment extends BaseFragment2 {
    private ReceiptStatsDataSet[] receipts;
    private int listMode;
    private Date fromDate;
    private Date toDate;
    private final Set<String> chosen = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    private final List<String> names = new ArrayList<>();
    private ReceiptFilterRetailerFragmentBinding binding;

    public static ReceiptFilterRetailerFragment newInstance(ReceiptStatsDataSet[] receipts, int listMode, Date fromDate, Date toDate,
                                                            Collection<String> chosen) {
        ReceiptFilterRetailerFragment fragment = new ReceiptFilterRetailerFragment();
        fragment.receipts = receipts;
        fragment.listMode = listMode;
        fragment.fromDate = fromDate;
        fragment.toDate = toDate;
        fragment.chosen.addAll(chosen);
        Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (ReceiptStatsDataSet receipt : ReceiptListAdapter.filterReceipts(receipts, null, listMode)) {
            if (receipt.getStoreName() != null) {
                names.add(receipt.getStoreName());
            }
        }
        fragment.names.addAll(names);
        return fragment;
    }

    @Override
    public int getTitleRes() {
        return R.string.receipt_filter_retailers_title;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ReceiptFilterRetailerFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        binding.retailerList.setLayoutManager(layoutManager);
        final RetailerAdapter adapter = new RetailerAdapter();
        binding.retailerList.setAdapter(adapter);

        binding.fastscroll.setIndexView(binding.selectedIndex);
        binding.fastscroll.setOnIndexSelectedListener(index -> {
            int position = positionForIndex(index);
            if (position != -1) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        binding.listClear.setOnClickListener(v -> {
            chosen.clear();
            adapter.notifyDataSetChanged();
            updateCount();
        });

        ReceiptRetailerDoneButtonBinding done = ReceiptRetailerDoneButtonBinding.inflate(getLayoutInflater(), binding.getRoot(), false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        binding.getRoot().addView(done.getRoot(), params);
        done.retailerFilterDone.setOnClickListener(v -> {
            if (getTargetFragment() instanceof ReceiptFilterFragment) {
                ((ReceiptFilterFragment) getTargetFragment()).onRetailersChosen(chosen);
            }
            getParentFragmentManager().popBackStack();
        });
        updateCount();
    }

    /**
     * The first store under a fast-scroller letter ("#" for names that start with no letter), or -1.
     */
    private int positionForIndex(String index) {
        for (int i = 0; i < names.size(); i++) {
            char first = Character.toUpperCase(names.get(i).isEmpty() ? '#' : names.get(i).charAt(0));
            String letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
            if (letter.equals(index)) {
                return i;
            }
        }
        return -1;
    }

    private void updateCount() {
        ReceiptFilter filter = new ReceiptFilter(fromDate, toDate, chosen);
        binding.receiptFilterResultCount.setText(getString(R.string.receipt_filter_result_count,
                ReceiptListAdapter.filterReceipts(receipts, filter, listMode).size()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private class RetailerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(ListItemSelectableBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String name = names.get(position);
            ListItemSelectableBinding row = ListItemSelectableBinding.bind(holder.itemView);
            row.listItem.setText(name);
            row.listItem.setChecked(chosen.contains(name));
            // the click has already toggled the box
            row.listItem.setOnClickListener(v -> {
                if (row.listItem.isChecked()) {
                    chosen.add(name);
                } else {
                    chosen.remove(name);
                }
                updateCount();
            });
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }
}
