package com.quasafen.android.model;

/**
 * Which list the filter screen works on: the list mode (receipt status) whose receipts it counts
 * and whose retailers it offers.
 */
public class FilterSettings {
    private int filterType = 3;

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }
}
