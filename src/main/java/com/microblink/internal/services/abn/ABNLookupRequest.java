package com.microblink.internal.services.abn;

/**
 * A business-register lookup: the tax id (ABN) read from a receipt and the register's API key.
 */
public final class ABNLookupRequest {

    private final String apiKey;
    private final String taxId;

    public ABNLookupRequest(String apiKey, String taxId) {
        this.apiKey = apiKey;
        this.taxId = taxId;
    }

    public String apiKey() {
        return apiKey;
    }

    public String taxId() {
        return taxId;
    }
}
