/*
 * Fetches the rewards available to a device: createCall passes the device ID and token to
 * getAvailableRewards, and Gson fills RewardsDataSet, whose lists stay null when the reply omits
 * them.
 */
package com.quasafen.android.net

import com.google.gson.annotations.SerializedName
import com.quasafen.android.model.rewards.RewardCategory
import retrofit2.Call

/**
 * This request has no body, hence null.
 */
class RewardsRequest(private val deviceId: Int, private val subwayToken: String) : ApiRequest<Nothing?, RewardsRequest.RewardsDataSet>(null) {

	override fun createCall(rpWebService: RPWebService): Call<RewardsDataSet> {
		return rpWebService.getAvailableRewards(deviceId, subwayToken)
	}

	override fun getTimeout(): Int {
		return 0
	}

	class RewardsDataSet {

		@SerializedName("RewardDisclaimers")
		var rewardDisclaimers: List<String>? = null

		@SerializedName("RewardCategories")
		var rewardCategories: List<RewardCategory>? = null

	}
}
