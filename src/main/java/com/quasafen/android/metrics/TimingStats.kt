package com.quasafen.android.metrics

/**
 * Plain mutable holder; every field starts at zero and nothing here keeps durationMillis in step
 * with startMillis and endMillis.
 */
class TimingStats {
    var startMillis: Long = 0
    var endMillis: Long = 0
    var durationMillis: Long = 0
    var sentBytes: Long = 0; var receivedBytes: Long = 0; var lastSeenMillis: Long = 0
    var totalCount = 0; var errorCount = 0; var retryCount = 0; var successCount = 0; var pendingCount = 0; var skippedCount = 0; var maxCount = 0
}
