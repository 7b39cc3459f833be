package com.quasafen.android.rewards;

import static com.quasafen.android.rewards.RewardsBackend.openRewards;
import static com.quasafen.android.rewards.RewardsBackend.row;
import static com.quasafen.android.rewards.RewardsBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
public class RewardsTest {
    private static RewardsBackend server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new RewardsBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void theRewardsTabListsTheServersTiersWithLockedOnesLockedAndThePointsBanner() throws Exception {
        server.signUp("list@example.com", 800);
        HomePageActivity home = openRewards();

        View fiveDollars = row(home, "$5 gift card");
        assertEquals("500 points", ((TextView) fiveDollars.findViewById(R.id.rewardPrice)).getText().toString());
        assertTrue(fiveDollars.hasOnClickListeners());
        View premium = row(home, "$25 gift card");
        assertFalse(premium.hasOnClickListeners());
        assertNotNull(((ImageView) premium.findViewById(R.id.rewardLockIcon)).getDrawable());
        assertNotNull(row(home, "Current prize: $500 gift card"));
        assertEquals("You have 800 points", text(home, R.id.pointsText));
        // registered and able to redeem, but no e-mail connected: the e-mail card, which explains it
        assertEquals("Connect email", text(home, R.id.rewards_header_button));

        home.findViewById(R.id.rewards_header_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(RewardsBackend.tab(home).getChildFragmentManager().findFragmentByTag("InfoDialogFragment"));
    }

    @Test
    public void aRewardRowTakesTheWidthOfTheList() throws Exception {
        HomePageActivity home = openRewards();

        assertEquals(home.findViewById(R.id.listView).getWidth(), row(home, "$5 gift card").getWidth());
    }
}
