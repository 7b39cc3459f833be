package com.quasafen.android.rewards;

import static com.quasafen.android.rewards.RewardsBackend.openRewards;
import static com.quasafen.android.rewards.RewardsBackend.row;
import static com.quasafen.android.rewards.RewardsBackend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.activity.AppStartTest;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.net.RedeemRequest;
import com.quasafen.android.rewards.points.PointsHistoryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class SweepsAndHistoryTest {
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
    public void theSweepstakesItemOpensItsDetailWithEntriesAndTheRulesLink() throws Exception {
        server.signUp("sweeps@example.com", 100);
        HomePageActivity home = openRewards();

        row(home, "Current prize: $500 gift card").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Monthly sweepstake", text(home, R.id.rewardName));
        assertEquals("Your entries: 0 of 1,000", text(home, R.id.rewardEntriesInfo));
        home.findViewById(R.id.rewardSweepsRules).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment rules = home.getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        assertEquals("http://localhost/sweepstake/rules", rules.requireArguments().getString("URL"));
    }

    private static List<String> rows(PointsHistoryActivity history) {
        RecyclerView list = history.findViewById(R.id.pointsHistoryRecycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView month = list.getChildAt(i) instanceof TextView ? (TextView) list.getChildAt(i) : null;
            rows.add(month != null ? month.getText().toString()
                    : ((TextView) list.getChildAt(i).findViewById(R.id.historyTitle)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.historyValue)).getText());
        }
        return rows;
    }

    @Test
    public void thePointsButtonOpensTheHistoryOfEarnedAndSpentPointsByMonth() throws Exception {
        server.signUp("history@example.com", 800);
        RPApplication app = ApplicationProvider.getApplicationContext();
        int reward = server.backend.rewardsRoutes.rewardId("$5 gift card");
        RewardsBackend.run(new RedeemRequest(app.getAppPreferences().getDeviceId(), reward, app.requestSubwayToken(), "device"));
        HomePageActivity home = openRewards();

        home.findViewById(R.id.pointsActivityButton).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        PointsHistoryActivity history = Robolectric.buildActivity(PointsHistoryActivity.class, started).setup().get();
        AppStartTest.waitFor(() -> !rows(history).isEmpty());

        String month = new SimpleDateFormat("MMMM yyyy", Locale.US).format(new Date());
        assertEquals(List.of(month, "Welcome bonus +800"), rows(history));
        assertEquals("300 points", text(history, R.id.pointsValueText));

        history.findViewById(R.id.pointsDeductedButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(month, "$5 gift card -500"), rows(history));
    }
}
