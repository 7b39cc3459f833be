package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;

/**
 * Redeems a reward for points. The device fingerprint, when one was made, goes in the body.
 */
public class RedeemRequest extends ApiRequest<RedeemRequest.RedeemRewardsBody, RedeemRequest.RedeemResult> {
    private final String subwayToken;

    public RedeemRequest(int deviceId, int rewardId, String subwayToken) {
        this(deviceId, rewardId, subwayToken, null);
    }

    public RedeemRequest(int deviceId, int rewardId, String subwayToken, String deviceFingerprint) {
        super(new RedeemRewardsBody(deviceId, rewardId, deviceFingerprint));
        this.subwayToken = subwayToken;
    }

    @Override
    public Call<RedeemResult> createCall(RPWebService service) {
        return service.redeemRewards(subwayToken, getBody());
    }

    @Override
    public boolean allowsRetry() {
        return false;
    }

    public static class RedeemRewardsBody {
        @SerializedName("DeviceID")
        private final int deviceId;

        @SerializedName("RewardID")
        private final int rewardId;

        @SerializedName("BlackBox")
        private final String blackBox;

        RedeemRewardsBody(int deviceId, int rewardId, String blackBox) {
            this.deviceId = deviceId;
            this.rewardId = rewardId;
            this.blackBox = blackBox;
        }
    }

    public static class RedeemResult {
        @SerializedName("Success")
        private boolean success;

        @SerializedName("Message")
        private String message;

        @SerializedName("Points")
        private int points;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public int getPoints() {
            return points;
        }
    }
}
