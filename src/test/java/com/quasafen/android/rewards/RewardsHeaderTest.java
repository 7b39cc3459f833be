package com.quasafen.android.rewards;

import static com.quasafen.android.rewards.RewardsBackend.openRewards;
import static com.quasafen.android.rewards.RewardsBackend.row;
import static com.quasafen.android.rewards.RewardsBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quasafen.android.R;
import com.quasafen.android.homepage.HomePageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The header card the rewards list picks from the account's state, and its action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class RewardsHeaderTest {
    private static RewardsBackend server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new RewardsBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private static String tapHeader(HomePageActivity home) {
        home.findViewById(R.id.rewards_header_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void anUnregisteredUserGetsTheSignUpCardAndTheGateButNoBanner() throws Exception {
        HomePageActivity home = openRewards();
        row(home, "$5 gift card");

        assertEquals("Register now", text(home, R.id.rewards_header_button));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rewards_header_sign_up_title).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.pointsBackground).getVisibility());
        assertFalse(row(home, "$5 gift card").hasOnClickListeners());
        assertEquals("com.quasafen.android.register.RegisterActivity", tapHeader(home));

        assertEquals(View.VISIBLE, home.findViewById(R.id.rewardsGate).getVisibility());
        home.findViewById(R.id.gateDismiss).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.rewardsGate).getVisibility());
        assertTrue(home.getPreferences().isGateDismissed());
    }

    @Test
    public void withTheEmailConnectedTheWebShopCardComes() throws Exception {
        server.signUp("shop@example.com", 800);
        server.backend.rewardsRoutes.connectEmail("shop@example.com");
        HomePageActivity home = openRewards();
        row(home, "$5 gift card");

        assertEquals("Connect Amazon", text(home, R.id.rewards_header_button));
        assertEquals("com.quasafen.android.register.AmazonActivity", tapHeader(home));
    }

    @Test
    public void withEverythingConnectedTheSurveyCardOpensTheSurveyPage() throws Exception {
        server.signUp("survey@example.com", 800);
        server.backend.rewardsRoutes.connectEmail("survey@example.com");
        server.backend.rewardsRoutes.connectWebShop("survey@example.com");
        HomePageActivity home = openRewards();
        row(home, "$5 gift card");

        assertEquals("Take survey", text(home, R.id.rewards_header_button));
        home.findViewById(R.id.rewards_header_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = home.getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        assertEquals("http://localhost/survey", page.requireArguments().getString("URL"));
    }
}
