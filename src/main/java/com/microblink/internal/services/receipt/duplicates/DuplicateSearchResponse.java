/*
 * Gson-mapped reply of a duplicate search. It holds the duplicate flag and the params object
 * returned by the server, read through accessors and printed by toString for logging.
 */
package com.microblink.internal.services.receipt.duplicates;

import com.google.gson.annotations.SerializedName;
import com.microblink.internal.services.ServiceResponse;

public final class DuplicateSearchResponse extends ServiceResponse {

    /**
     * Stays false when the reply omits the field or when the instance was created empty.
     */
    @SerializedName("duplicate")
    private boolean duplicate;
    @SerializedName("params")
    private DuplicateParameters parameters;

    public final boolean duplicate() {
        return duplicate;
    }

    public final DuplicateParameters parameters() {
        return parameters;
    }

    @Override
    public final String toString() {
        return "DuplicateSearchResponse{" +
                "duplicate=" + duplicate +
                ", parameters=" + parameters +
                '}';
    }
}
