package com.quasafen.android.model.feature;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Whether a win may be shared, and what the share sheet offers.
 */
public class GameResult {
    @SerializedName("ShareAllowed")
    private boolean shareAllowed;

    @SerializedName("SharePromoted")
    private boolean sharePromoted;

    @SerializedName("ShareText")
    private String shareText;

    @SerializedName("ShareTargets")
    private List<Integer> shareTargets;

    public boolean isShareAllowed() {
        return shareAllowed;
    }

    public boolean isSharePromoted() {
        return sharePromoted;
    }

    public String getShareText() {
        return shareText;
    }

    public List<Integer> getShareTargets() {
        return shareTargets;
    }
}
