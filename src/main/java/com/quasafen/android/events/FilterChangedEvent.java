package com.quasafen.android.events;

import com.quasafen.android.model.ReceiptFilter;

/**
 * Posted when the user applies a receipt filter (null clears it).
 */
public class FilterChangedEvent {
    private final ReceiptFilter filter;

    public FilterChangedEvent(ReceiptFilter filter) {
        this.filter = filter;
    }

    public ReceiptFilter getFilter() {
        return filter;
    }
}
