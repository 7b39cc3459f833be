package com.quasafen.android.net;

import com.google.gson.annotations.SerializedName;
import com.quasafen.android.model.minigames.GameData;

import java.util.List;

import retrofit2.Call;

/**
 * Loads the mini games the user may play.
 */
public class MiniGamesRequest extends ApiRequest<Void, MiniGamesRequest.MiniGamesData> {
    private final int deviceId;
    private final String subwayToken;

    public MiniGamesRequest(int deviceId, String subwayToken) {
        super(null);
        this.deviceId = deviceId;
        this.subwayToken = subwayToken;
    }

    @Override
    public Call<MiniGamesData> createCall(RPWebService service) {
        return service.getUserGames(deviceId, subwayToken);
    }

    public static class MiniGamesData {
        @SerializedName("Games")
        private List<GameData> games;

        public List<GameData> getGames() {
            return games;
        }
    }
}
