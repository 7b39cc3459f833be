/*
 * Posts a user id and a reward id to the service's logRewardView call and decodes the reply into
 * the same RewardRedeemBody type, whose SuccessFail text drives the inherited success check. The
 * request is cacheable and never retried.
 */
package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;

public class RewardRedeemRequest extends ApiRequest<RewardRedeemRequest.RewardRedeemBody, RewardRedeemRequest.RewardRedeemBody> {

    private String userName;

    public RewardRedeemRequest(int userId, int rewardId, String userName) {
        super(new RewardRedeemBody(userId, rewardId));
        this.userName = userName;
    }

    public static class RewardRedeemBody extends ApiResponse {
        @SerializedName("UserID")
        private int userId;

        @SerializedName("RewardID")
        private int rewardId;

        @SerializedName("SuccessFail")
        private String successFail;

        public RewardRedeemBody(int userId, int rewardId) {
            this.userId = userId;
            this.rewardId = rewardId;
        }

        @Override
        public String getStatusText() {
            // isSuccess() matches this text case-insensitively against "success", so "SUCCESS"
            // counts, while null or any other text, such as "fail", does not.
            return successFail;
        }
    }

    @Override
    public Call<RewardRedeemBody> createCall(RPWebService webService) {
        return webService.logRewardView(this.userName, getBody());
    }

    @Override
    public boolean allowsRetry() {
        return false;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
