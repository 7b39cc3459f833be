package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.model.points.PointItem;

import java.util.List;

import retrofit2.Call;

/**
 * Loads the user's points history: every line earned or spent, and the points held now.
 */
public class PointsHistoryRequest extends ApiRequest<Void, PointsHistoryRequest.PointsHistoryData> {
    private final int deviceId;
    private final String subwayToken;

    public PointsHistoryRequest(int deviceId, String subwayToken) {
        super(null);
        this.deviceId = deviceId;
        this.subwayToken = subwayToken;
    }

    @Override
    public Call<PointsHistoryData> createCall(RPWebService service) {
        return service.getPointsHistory(deviceId, subwayToken);
    }

    public static class PointsHistoryData {
        @SerializedName("Points")
        private int points;

        @SerializedName("Items")
        private List<PointItem> items;

        public int getPoints() {
            return points;
        }

        public List<PointItem> getItems() {
            return items;
        }
    }
}
