package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;

/**
 * Loads the survey the user may answer for points.
 */
public class CivicScienceRequest extends ApiRequest<Void, CivicScienceRequest.CivicScienceSet> {
    private final int deviceId;
    private final String subwayToken;

    public CivicScienceRequest(int deviceId, String subwayToken) {
        super(null);
        this.deviceId = deviceId;
        this.subwayToken = subwayToken;
    }

    @Override
    public Call<CivicScienceSet> createCall(RPWebService service) {
        return service.getCivicScience(deviceId, subwayToken);
    }

    public static class CivicScienceSet {
        @SerializedName("SurveyUrl")
        private String surveyUrl;

        public String getSurveyUrl() {
            return surveyUrl;
        }
    }
}
