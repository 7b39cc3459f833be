package com.quasafen.android.model.minigames;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A mini game the server offers: what it pays (points, or sweepstakes entries when rewardType is
 * 1) and which game it is (gameType 2 the pinata, else the geese).
 */
public class GameData implements Parcelable {
    public static final int GAME_GOOSE = 1;
    public static final int GAME_PINATA = 2;

    @SerializedName("GameID")
    private int gameId;

    @SerializedName("Points")
    private int points;

    @SerializedName("RewardType")
    private int rewardType;

    @SerializedName("GameType")
    private int gameType;

    protected GameData(Parcel in) {
        gameId = in.readInt();
        points = in.readInt();
        rewardType = in.readInt();
        gameType = in.readInt();
    }

    public int getGameId() {
        return gameId;
    }

    public int getPoints() {
        return points;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getGameType() {
        return gameType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeInt(points);
        dest.writeInt(rewardType);
        dest.writeInt(gameType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameData> CREATOR = new Creator<GameData>() {
        @Override
        public GameData createFromParcel(Parcel in) {
            return new GameData(in);
        }

        @Override
        public GameData[] newArray(int size) {
            return new GameData[size];
        }
    };
}
