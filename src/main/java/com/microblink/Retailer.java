package com.microblink;

/**
 * The retailer a scan is for. UNKNOWN lets the recognizer find it; its banner id is -1, the value
 * the merchant handlers read as "no banner declared".
 */
public enum Retailer {
    UNKNOWN(-1);

    private final int bannerId;

    Retailer(int bannerId) {
        this.bannerId = bannerId;
    }

    /**
     * The retailer's id as the scan results are written to JSON.
     */
    public String id() {
        return name();
    }

    public int bannerId() {
        return bannerId;
    }
}
