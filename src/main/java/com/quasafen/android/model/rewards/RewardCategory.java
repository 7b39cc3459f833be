package com.quasafen.android.model.rewards;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of rewards on the rewards screen.
 */
public class RewardCategory {
    @SerializedName("Title")
    private String title;

    /** Sort key; tiers 0..4 have their own background. */
    @SerializedName("Tier")
    private int tier;

    /** 1 enabled, 2 pending, 3 and 4 locked. */
    @SerializedName("State")
    private int state;

    @SerializedName("Details")
    private List<RewardDetail> details;

    @SerializedName("Rewards")
    private List<RewardItem> rewards;

    @SerializedName("Buttons")
    private List<RewardButton> buttons;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTier() {
        return tier;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<RewardDetail> getDetails() {
        return details;
    }

    public void setDetails(List<RewardDetail> details) {
        this.details = details;
    }

    public List<RewardItem> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardItem> rewards) {
        this.rewards = rewards;
    }

    public List<RewardButton> getButtons() {
        return buttons;
    }
}
