package com.quasafen.android.rewards;

import static com.quasafen.android.rewards.RewardsBackend.openRewards;
import static com.quasafen.android.rewards.RewardsBackend.row;
import static com.quasafen.android.rewards.RewardsBackend.tab;
import static com.quasafen.android.rewards.RewardsBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quasafen.android.R;
import com.quasafen.android.activity.AppStartTest;
import com.quasafen.android.homepage.HomePageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class RedeemTest {
    private static RewardsBackend server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new RewardsBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Opens the reward, redeems it through the confirm dialog and returns the result's view. */
    private static View redeem(HomePageActivity home, String reward) {
        row(home, reward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.redeem_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment");
        confirm.requireView().findViewById(R.id.button_right).performClick();
        AppStartTest.waitFor(() -> tab(home).getChildFragmentManager().findFragmentByTag("NotificationFragment") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) tab(home).getChildFragmentManager().findFragmentByTag("NotificationFragment")).requireView();
    }

    @Test
    public void redeemingAffordableRewardSpendsTheServersPointsAndTheBannerShowsWhatIsLeft() throws Exception {
        server.signUp("redeem@example.com", 800);
        HomePageActivity home = openRewards();
        int rewardId = server.backend.rewardsRoutes.rewardId("$5 gift card");

        View result = redeem(home, "$5 gift card");

        assertEquals("$5 gift card", text(home, R.id.reward_name));
        assertEquals(1, server.backend.rewardsRoutes.views(rewardId));
        assertEquals("Congratulations!", ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals("$5 gift card redeemed", ((TextView) result.findViewById(R.id.message)).getText().toString());
        assertEquals(300, server.backend.rewardsRoutes.points("redeem@example.com"));
        assertEquals("You have 300 points", text(home, R.id.pointsText));
        // init data asks for the device fingerprint: the redeem carried one
        String fingerprint = server.backend.rewardsRoutes.receivedFingerprints.get(server.backend.rewardsRoutes.receivedFingerprints.size() - 1);
        assertTrue(fingerprint != null && !fingerprint.isEmpty());
    }

    @Test
    public void aRewardBeyondThePointsIsRefusedByTheServerAndTheFailureShows() throws Exception {
        server.signUp("short@example.com", 800);
        HomePageActivity home = openRewards();

        View result = redeem(home, "$10 gift card");

        assertEquals("Oops!", ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals("Not enough points", ((TextView) result.findViewById(R.id.message)).getText().toString());
        assertEquals(800, server.backend.rewardsRoutes.points("short@example.com"));
        assertEquals("You have 800 points", text(home, R.id.pointsText));
    }

    @Test
    public void withoutTheFingerprintRequirementTheRedeemCarriesNone() throws Exception {
        server.backend.rewardsRoutes.fingerprintRequired = false;
        try {
            server.signUp("plain@example.com", 600);
            HomePageActivity home = openRewards();

            redeem(home, "$5 gift card");

            assertNull(server.backend.rewardsRoutes.receivedFingerprints.get(server.backend.rewardsRoutes.receivedFingerprints.size() - 1));
            assertEquals(100, server.backend.rewardsRoutes.points("plain@example.com"));
        } finally {
            server.backend.rewardsRoutes.fingerprintRequired = true;
        }
    }

    @Test
    public void aPromotedShareOpensTheShareSheetAndClosingTheResultOpensTheCamera() throws Exception {
        server.backend.rewardsRoutes.sharePromoted = true;
        try {
            server.signUp("share@example.com", 800);
            HomePageActivity home = openRewards();

            View result = redeem(home, "$5 gift card");
            result.findViewById(R.id.rewardShareButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // the newest first: the camera after the share sheet
            assertEquals("com.quasafen.android.camera.CameraActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("I just redeemed a reward for my receipts!", shared.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            server.backend.rewardsRoutes.sharePromoted = false;
        }
    }
}
