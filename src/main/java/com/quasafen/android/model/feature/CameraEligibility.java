package com.quasafen.android.model.feature;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the camera is offered after a redeem.
 */
public class CameraEligibility {
    @SerializedName("Eligible")
    private boolean eligible;

    @SerializedName("Ready")
    private boolean ready;

    public boolean isEligible() {
        return eligible;
    }

    public boolean isReady() {
        return ready;
    }
}
