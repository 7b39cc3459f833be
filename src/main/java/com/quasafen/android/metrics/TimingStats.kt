/*
 * Mutable holder of millisecond times, byte totals and outcome counters, plus start and end times
 * and item and order counts for three tiers.
 */
package com.quasafen.android.metrics

class TimingStats {
    var startMillis: Long = 0
    var endMillis: Long = 0
    /**
     * Every field starts at zero, and this class never derives one from another, so callers must
     * set durationMillis themselves.
     */
    var durationMillis: Long = 0
    var sentBytes: Long = 0; var receivedBytes: Long = 0; var lastSeenMillis: Long = 0
    var totalCount = 0; var errorCount = 0; var retryCount = 0; var successCount = 0; var pendingCount = 0; var skippedCount = 0; var maxCount = 0
    // Per-tier times and counts of a web-shop scrape (its debug dialog).
    var tier1Start: Long = 0; var tier1End: Long = 0; var tier2Start: Long = 0; var tier2End: Long = 0; var tier3Start: Long = 0; var tier3End: Long = 0
    var regularCount = 0; var digitalCount = 0; var freshCount = 0
    var tier2OrderCount = 0; var tier2ErrorCount = 0; var tier3OrderCount = 0; var tier3ErrorCount = 0
}
