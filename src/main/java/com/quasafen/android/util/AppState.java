package com.quasafen.android.util;

/**
 * What the app keeps of the user's activity while it runs: the mini games played.
 */
public class AppState {
    private int miniGamesPlayed;

    public void onMiniGamePlayed() {
        miniGamesPlayed++;
    }
}
