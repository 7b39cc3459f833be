package com.quasafen.android.model.reporting;

import com.google.gson.annotations.SerializedName;

/**
 * One log record sent to the service's reporting endpoint.
 */
public class LogData {
    @SerializedName("MerchantID")
    private final int merchantId;

    @SerializedName("DeviceID")
    private final int deviceId;

    @SerializedName("LogLevel")
    private final int logLevel;

    @SerializedName("TrackerID")
    private final int trackerId;

    public LogData(int merchantId, int deviceId, int logLevel, int trackerId) {
        this.merchantId = merchantId;
        this.deviceId = deviceId;
        this.logLevel = logLevel;
        this.trackerId = trackerId;
    }
}
