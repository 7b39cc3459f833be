package com.quasafen.android.model.rewards;

import com.google.gson.annotations.SerializedName;

/**
 * A group of rewards on the rewards screen.
 */
public class RewardCategory {
    @SerializedName("Title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
