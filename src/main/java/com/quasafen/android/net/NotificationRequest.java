package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import retrofit2.Call;

/**
 * Loads the messages of the notification center.
 */
public class NotificationRequest extends ApiRequest<Void, NotificationRequest.NotificationSet> {
    private final int deviceId;
    private final String subwayToken;

    public NotificationRequest(int deviceId, String subwayToken) {
        super(null);
        this.deviceId = deviceId;
        this.subwayToken = subwayToken;
    }

    @Override
    public Call<NotificationSet> createCall(RPWebService service) {
        return service.getNotificationMessages(deviceId, subwayToken);
    }

    public static class NotificationSet {
        @SerializedName("Items")
        private NotificationDataSet[] items;

        public NotificationDataSet[] getItems() {
            return items;
        }
    }

    public static class NotificationDataSet {
        @SerializedName("ID")
        private int id;

        @SerializedName("Title")
        private String title;

        @SerializedName("Message")
        private String message;

        @SerializedName("Date")
        private Date date;

        @SerializedName("ReadStatus")
        private int readStatus;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public Date getDate() {
            return date;
        }

        public int getReadStatus() {
            return readStatus;
        }
    }
}
