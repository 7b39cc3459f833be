package com.quasafen.android.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;

/**
 * Sets the read status of notifications (2 = read, 3 = deleted). The ids go out joined into the
 * one NotificationIDs query value.
 */
public class NotificationStatusRequest extends ApiRequest<Void, NotificationStatusRequest.NotificationStatusDataSet> {
    private final int deviceId;
    private final String notificationIds;
    private final int readStatus;
    private final String subwayToken;

    public NotificationStatusRequest(int deviceId, Integer[] ids, int readStatus, String subwayToken) {
        super(null);
        this.deviceId = deviceId;
        this.notificationIds = TextUtils.join(",", ids);
        this.readStatus = readStatus;
        this.subwayToken = subwayToken;
    }

    @Override
    public Call<NotificationStatusDataSet> createCall(RPWebService service) {
        return service.markNotificationsRead(deviceId, notificationIds, readStatus, subwayToken);
    }

    public static class NotificationStatusDataSet {
        @SerializedName("Success")
        private boolean success;

        @SerializedName("BadgeCount")
        private int badgeCount;

        public boolean isSuccess() {
            return success;
        }

        public int getBadgeCount() {
            return badgeCount;
        }
    }
}
