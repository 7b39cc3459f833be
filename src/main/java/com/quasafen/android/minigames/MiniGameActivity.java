package com.quasafen.android.minigames;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.model.minigames.GameData;

/**
 * Hosts the mini game the home screen opens (extra "game_data"): the pinata for game type 2, else
 * the geese. The game locks back navigation and finishes this activity from its done button.
 */
public class MiniGameActivity extends RPActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            GameData gameData = getIntent().getParcelableExtra("game_data");
            Fragment game = gameData.getGameType() == GameData.GAME_PINATA
                    ? PinataFragment.Companion.newInstance(gameData)
                    : GooseFragment.Companion.newInstance(gameData);
            openFragment(game, false, false);
        }
    }
}
