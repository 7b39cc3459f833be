package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;

/**
 * The plain reply of the calls that only say whether they worked.
 */
public class ReturnMessageDataSet {
    @SerializedName("Success")
    private boolean success;

    @SerializedName("Message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
