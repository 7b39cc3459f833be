package com.quasafen.android.model.rewards;

import com.google.gson.annotations.SerializedName;

/**
 * One line under a category's title: what the tier gives or what it still needs.
 */
public class RewardDetail {
    /** 2 pending, 3 and 4 locked; other types are not shown. */
    @SerializedName("Type")
    private int type;

    @SerializedName("Text")
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
