/*
 * Runs a duplicate search for the given parameters; implementations return a non-null response.
 */
package com.microblink.internal.services.receipt.duplicates;

import android.support.annotation.NonNull;

public interface DuplicateSearchService {

    @NonNull
    DuplicateSearchResponse execute(@NonNull DuplicateParameters duplicateParameters);
}
