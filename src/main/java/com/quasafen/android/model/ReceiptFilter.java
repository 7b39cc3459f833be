package com.quasafen.android.model;

import com.quasafen.android.net.ReceiptsStatsRequest;
import com.quasafen.android.util.DateUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The receipt list's filter: a range of days (either end may be open) and a set of retailers (empty
 * for all). A receipt whose date can't be read is outside any range.
 */
public class ReceiptFilter {
    private final Date fromDate;
    private final Date toDate;
    private final Set<String> retailers;

    public ReceiptFilter(Date fromDate, Date toDate, Set<String> retailers) {
        this.fromDate = fromDate == null ? null : startOfDay(fromDate, 0);
        // the whole last day is in the range
        this.toDate = toDate == null ? null : startOfDay(toDate, 1);
        this.retailers = retailers == null ? Collections.<String>emptySet() : new HashSet<>(retailers);
    }

    public Date getFromDate() {
        return fromDate;
    }

    /**
     * The range's last day.
     */
    public Date getToDate() {
        return toDate == null ? null : startOfDay(toDate, -1);
    }

    public Set<String> getRetailers() {
        return Collections.unmodifiableSet(retailers);
    }

    public boolean matches(ReceiptsStatsRequest.ReceiptStatsDataSet receipt) {
        if (!retailers.isEmpty() && !retailers.contains(receipt.getStoreName())) {
            return false;
        }
        if (fromDate == null && toDate == null) {
            return true;
        }
        Date date = DateUtils.parseDate(receipt.getDate());
        return date != null && (fromDate == null || !date.before(fromDate)) && (toDate == null || date.before(toDate));
    }

    private static Date startOfDay(Date date, int addDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, addDays);
        return calendar.getTime();
    }
}
