package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.model.PunchModel;

import retrofit2.Call;

/**
 * Loads the data of the home cards.
 */
public class SubwayCardsRequest extends ApiRequest<Void, SubwayCardsRequest.SubwayCardsData> {
    private final int deviceId;
    private final String subwayToken;

    public SubwayCardsRequest(int deviceId, String subwayToken) {
        super(null);
        this.deviceId = deviceId;
        this.subwayToken = subwayToken;
    }

    @Override
    public Call<SubwayCardsData> createCall(RPWebService service) {
        return service.getCardsData(deviceId, subwayToken);
    }

    public static class SubwayCardsData {
        @SerializedName("AvailabilityText")
        private String availabilityText;

        @SerializedName("Cards")
        private PunchModel[] cards;

        public PunchModel[] getCards() {
            return cards;
        }

        public String getAvailabilityText() {
            return availabilityText;
        }
    }
}
