package com.quasafen.android.model.rewards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.net.SweepsRequest;

/**
 * A reward on offer, or the sweepstakes entry when it carries sweeps data.
 */
public class RewardItem implements Parcelable {
    @SerializedName("RewardID")
    private int rewardId;

    @SerializedName("Name")
    private String name;

    @SerializedName("Points")
    private int points;

    @SerializedName("Description")
    private String description;

    @SerializedName("ImageUrl")
    private String imageUrl;

    private SweepsRequest.SweepsData sweepsData;

    public RewardItem() {
    }

    protected RewardItem(Parcel in) {
        rewardId = in.readInt();
        name = in.readString();
        points = in.readInt();
        description = in.readString();
        imageUrl = in.readString();
        sweepsData = (SweepsRequest.SweepsData) in.readSerializable();
    }

    public int getRewardId() {
        return rewardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPoints() {
        return points;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public SweepsRequest.SweepsData getSweepsData() {
        return sweepsData;
    }

    public void setSweepsData(SweepsRequest.SweepsData sweepsData) {
        this.sweepsData = sweepsData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rewardId);
        dest.writeString(name);
        dest.writeInt(points);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeSerializable(sweepsData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RewardItem> CREATOR = new Creator<RewardItem>() {
        @Override
        public RewardItem createFromParcel(Parcel in) {
            return new RewardItem(in);
        }

        @Override
        public RewardItem[] newArray(int size) {
            return new RewardItem[size];
        }
    };
}
