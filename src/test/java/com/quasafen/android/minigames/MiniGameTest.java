package com.quasafen.android.minigames;

import static com.quasafen.android.homepage.HomeTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasafen.android.homepage.HomeTestApp;
import com.quasafen.android.model.minigames.GameData;
import com.quasafen.android.net.MiniGamesRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import stubs.backend.HomeRoutes;

/**
 * A game the server lists, played in MiniGameActivity: the prize shows, the server marks the game
 * played and credits it, Done closes the game with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniGameTest {
    private HomeTestApp t;

    @BeforeClass
    public static void startBackend() throws Exception {
        HomeTestApp.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        HomeTestApp.stopBackend();
    }

    @Before
    public void start() throws Exception {
        t = new HomeTestApp();
        t.launch();
    }

    /** The game as the server lists it to the app, opened as the home opens it. */
    private ActivityController<MiniGameActivity> openController() throws Exception {
        List<GameData> games = new ArrayList<>();
        t.home.startRequest(new MiniGamesRequest(t.app.getAppPreferences().getDeviceId(), t.app.requestSubwayToken()),
                result -> games.addAll(result.getData().getGames()));
        waitFor(() -> !games.isEmpty());
        Intent intent = new Intent(t.home, MiniGameActivity.class).putExtra("game_data", games.get(0));
        ActivityController<MiniGameActivity> controller = Robolectric.buildActivity(MiniGameActivity.class, intent).setup();
        HomeTestApp.shown(controller.get());
        return controller;
    }

    private MiniGameActivity open() throws Exception {
        return openController().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingAGooseWinsItsPointsOnceAndDoneClosesTheGame() throws Exception {
        HomeRoutes.Game game = t.state().addGame(7, 1, 25, 0);
        MiniGameActivity activity = open();

        activity.findViewById(com.quasafen.android.R.id.goose3).performClick();
        waitFor(() -> game.played && text(activity, com.quasafen.android.R.id.goosePointsText3).length() > 0);

        assertEquals("You won 25 points!", text(activity, com.quasafen.android.R.id.gooseTitle));
        assertEquals("25", text(activity, com.quasafen.android.R.id.goosePointsText3));
        assertEquals(25, t.state().points);
        // the other geese take no second pick
        assertTrue(!activity.findViewById(com.quasafen.android.R.id.goose1).hasOnClickListeners());

        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        activity.findViewById(com.quasafen.android.R.id.miniGameDoneButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void breakingThePinataWinsSweepstakeEntries() throws Exception {
        HomeRoutes.Game game = t.state().addGame(8, 2, 40, 1);
        MiniGameActivity activity = open();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof PinataFragment);

        activity.findViewById(com.quasafen.android.R.id.pinataButton).performClick();
        waitFor(() -> game.played);

        assertEquals(View.VISIBLE, activity.findViewById(com.quasafen.android.R.id.prizeText).getVisibility());
        assertEquals("40", text(activity, com.quasafen.android.R.id.prizeText));
        assertEquals("entries", text(activity, com.quasafen.android.R.id.unitText));
        assertEquals(40, t.state().sweepsEntries);
        assertEquals(0, t.state().points);
        assertEquals(View.GONE, activity.findViewById(com.quasafen.android.R.id.pinataButton).getVisibility());
    }

    @Test
    public void turningTheScreenWhileTheTitleFadesAfterAPickStartsTheGameAfresh() throws Exception {
        t.state().addGame(7, 1, 25, 0);
        ActivityController<MiniGameActivity> controller = openController();

        controller.get().findViewById(com.quasafen.android.R.id.goose3).performClick();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(controller.get().findViewById(com.quasafen.android.R.id.goose3).hasOnClickListeners());
    }

    @Test
    public void aPinataBurstEndingWhileTheGamePausedShowsThePrizeOnResume() throws Exception {
        HomeRoutes.Game game = t.state().addGame(8, 2, 40, 1);
        ActivityController<MiniGameActivity> controller = openController();
        MiniGameActivity activity = controller.get();

        activity.findViewById(com.quasafen.android.R.id.pinataButton).performClick();
        controller.pause();
        GifDrawable burst = (GifDrawable) ((ImageView) activity.findViewById(com.quasafen.android.R.id.pinataImage)).getDrawable();
        waitFor(() -> !burst.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!game.played);

        controller.resume();
        waitFor(() -> game.played);
        assertEquals(View.VISIBLE, activity.findViewById(com.quasafen.android.R.id.prizeText).getVisibility());
    }
}
