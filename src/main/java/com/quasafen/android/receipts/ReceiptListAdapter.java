package com.quasafen.android.receipts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quasafen.android.R;
import com.quasafen.android.databinding.ReceiptListItemBinding;
import com.quasafen.android.databinding.ReceiptListItemCategoryBinding;
import com.quasafen.android.model.ReceiptFilter;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.net.ReceiptsStatsRequest.ReceiptStatsDataSet;
import com.quasafen.android.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of one tab of the receipt list: the receipts whose status is the list mode, narrowed by
 * the filter and sorted by name (type 0, under letter headers), date (type 1, under month headers,
 * newest first) or total (type 2). Sort order 1 reverses the order. Changes show after refresh().
 */
public class ReceiptListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ReceiptStatsDataSet[] data;
    /** Receipts, and the header texts (Strings) above them. */
    private List<Object> rows = Collections.emptyList();
    private int filteredCount;
    private int listMode = 3;
    private int sortType = 1;
    private int sortOrder;
    private ReceiptFilter filter;
    private InitAppRequest.DisplaySettings displaySettings;
    private View.OnClickListener onItemClickListener;

    public ReceiptListAdapter(Context context, ReceiptStatsDataSet[] data) {
        this.context = context;
        this.data = data;
    }

    public void setDisplaySettings(InitAppRequest.DisplaySettings displaySettings) {
        this.displaySettings = displaySettings;
        notifyDataSetChanged();
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setFilter(ReceiptFilter filter) {
        this.filter = filter;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    public int getFilteredCount() {
        return filteredCount;
    }

    /**
     * The row of the header for a fast-scroller index, or -1 when no header has it.
     */
    public int getPositionForIndex(String index) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof String && rows.get(i).equals(index)) {
                return i;
            }
        }
        return -1;
    }

    public void refresh() {
        List<ReceiptStatsDataSet> receipts = new ArrayList<>(filterReceipts(data, filter, listMode));
        Comparator<ReceiptStatsDataSet> comparator;
        if (sortType == 0) {
            comparator = (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.getDisplayName(context), b.getDisplayName(context));
        } else if (sortType == 2) {
            comparator = (a, b) -> Double.compare(amount(a.getTotal()), amount(b.getTotal()));
        } else {
            // newest first; a date that can't be read goes last
            comparator = (a, b) -> Long.compare(time(b), time(a));
        }
        Collections.sort(receipts, sortOrder == 1 ? comparator.reversed() : comparator);
        filteredCount = receipts.size();

        List<Object> newRows = new ArrayList<>();
        String lastHeader = null;
        for (ReceiptStatsDataSet receipt : receipts) {
            String header = header(receipt);
            if (header != null && !header.equals(lastHeader)) {
                newRows.add(header);
                lastHeader = header;
            }
            newRows.add(receipt);
        }
        rows = newRows;
        notifyDataSetChanged();
    }

    private static long time(ReceiptStatsDataSet receipt) {
        Date date = DateUtils.parseDate(receipt.getDate());
        return date == null ? Long.MIN_VALUE : date.getTime();
    }

    private String header(ReceiptStatsDataSet receipt) {
        if (sortType == 0) {
            String name = receipt.getDisplayName(context);
            char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
            return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
        } else if (sortType == 1) {
            Date date = DateUtils.parseDate(receipt.getDate());
            return date == null ? "" : new SimpleDateFormat("MMMM yyyy", Locale.US).format(date);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = viewType == 1
                ? ReceiptListItemCategoryBinding.inflate(inflater, parent, false).getRoot()
                : ReceiptListItemBinding.inflate(inflater, parent, false).getRoot();
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof String) {
            ReceiptListItemCategoryBinding.bind(holder.itemView).receiptListItemCategory.setText((String) row);
            return;
        }
        ReceiptStatsDataSet receipt = (ReceiptStatsDataSet) row;
        ReceiptListItemBinding binding = ReceiptListItemBinding.bind(holder.itemView);
        binding.receiptListItemTitle.setText(receipt.getDisplayName(context));
        String total = receipt.getTotal() == null ? null
                : (receipt.getCurrency() == null ? "$" : receipt.getCurrency()) + receipt.getTotal();
        binding.receiptListItemSubtitle.setText(receipt.getDate() == null ? total
                : total == null ? receipt.getDate() : receipt.getDate() + "  ·  " + total);
        String note = null;
        if (receipt.getStatus() != 3) {
            note = receipt.getStatusMessage();
        } else if (displaySettings != null && displaySettings.showReceiptPoints()) {
            note = context.getString(R.string.receipt_list_points, receipt.getPoints());
        }
        binding.receiptListItemNote.setText(note);
        binding.receiptListItemNote.setVisibility(TextUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
        holder.itemView.setTag(R.id.tag_object, receipt);
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    /**
     * The receipts of one status (the list mode) that the filter lets through; no filter lets all
     * through.
     */
    public static List<ReceiptStatsDataSet> filterReceipts(ReceiptStatsDataSet[] data, ReceiptFilter filter, int listMode) {
        List<ReceiptStatsDataSet> result = new ArrayList<>();
        if (data != null) {
            for (ReceiptStatsDataSet receipt : data) {
                if (receipt.getStatus() == listMode && (filter == null || filter.matches(receipt))) {
                    result.add(receipt);
                }
            }
        }
        return result;
    }

    /**
     * The number in a total such as "12.50" or "1,200.00"; text without one counts as 0.
     */
    static double amount(String total) {
        try {
            return total == null ? 0 : Double.parseDouble(total.replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
