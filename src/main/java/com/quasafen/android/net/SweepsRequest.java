package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import retrofit2.Call;

/**
 * Loads the current sweepstake and the user's entries in it.
 */
public class SweepsRequest extends ApiRequest<Void, SweepsRequest.SweepsData> {
    private final int deviceId;
    private final String subwayToken;

    public SweepsRequest(int deviceId, String subwayToken) {
        super(null);
        this.deviceId = deviceId;
        this.subwayToken = subwayToken;
    }

    @Override
    public Call<SweepsData> createCall(RPWebService service) {
        return service.getSweepsData(deviceId, subwayToken);
    }

    /**
     * Serializable, since it travels inside a reward item.
     */
    public static class SweepsData implements Serializable {
        @SerializedName("Name")
        private String name;

        @SerializedName("Subtitle")
        private String subtitle;

        @SerializedName("Description")
        private String description;

        @SerializedName("YourEntries")
        private int yourEntries;

        @SerializedName("TotalEntries")
        private int totalEntries;

        @SerializedName("ClosingDate")
        private String closingDate;

        @SerializedName("ImageUrl")
        private String imageUrl;

        @SerializedName("RulesUrl")
        private String rulesUrl;

        @SerializedName("CurrentPrize")
        private String currentPrize;

        public String getName() {
            return name;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getDescription() {
            return description;
        }

        public int getYourEntries() {
            return yourEntries;
        }

        public int getTotalEntries() {
            return totalEntries;
        }

        public String getClosingDate() {
            return closingDate;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getRulesUrl() {
            return rulesUrl;
        }

        public String getCurrentPrize() {
            return currentPrize;
        }
    }
}
