package com.quasafen.android.rewards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.TestBackend;
import com.quasafen.android.activity.AppStartTest;
import com.quasafen.android.c.NotificationCenterTest;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.net.ApiRequest;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.net.RequestResult;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.StubBackend;

/** The stub backend for the rewards tests, and a registered user on this device. */
final class RewardsBackend {
    final StubBackend backend;

    RewardsBackend() throws Exception {
        backend = TestBackend.start();
    }

    void stop() {
        TestBackend.stop(backend);
    }

    /** Starts this device's session, signs it up under the e-mail and gives the user points. */
    void signUp(String email, int points) throws Exception {
        RPApplication app = ApplicationProvider.getApplicationContext();
        app.onRequestFinished(run(new InitAppRequest(false, true, app.requestSubwayToken())));
        String token = URLEncoder.encode(app.requestSubwayToken(), "UTF-8");
        HttpURLConnection put = (HttpURLConnection) new URL(backend.baseUrl() + "Operations.svc/ClientUser?SubwayToken=" + token).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(("{\"Email\":\"" + email + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        put.getInputStream().close();
        backend.rewardsRoutes.credit(email, points, "Welcome bonus");
        app.onRequestFinished(run(new InitAppRequest(false, false, app.requestSubwayToken())));
    }

    static <T> RequestResult<T> run(ApiRequest<?, T> request) {
        RPApplication app = ApplicationProvider.getApplicationContext();
        AtomicReference<RequestResult<T>> result = new AtomicReference<>();
        request.prepare(app, app.getWebService(), result::set);
        AppStartTest.waitFor(() -> result.get() != null);
        return result.get();
    }

    /** Starts the app from its launcher and opens the rewards tab. */
    static HomePageActivity openRewards() throws Exception {
        RPApplication app = ApplicationProvider.getApplicationContext();
        Activity splash = NotificationCenterTest.followSplash(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.rewardsTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The list row (reward or sweepstakes item) showing this title, once the list has it. */
    static View row(Activity activity, String title) {
        View[] found = new View[1];
        AppStartTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = activity.findViewById(R.id.listView);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                View category = list.getChildAt(i);
                LinearLayout items = category.findViewById(R.id.rewardsContainer);
                for (int j = 0; items != null && j < items.getChildCount(); j++) {
                    TextView name = items.getChildAt(j).findViewById(R.id.rewardTitle);
                    if (title.contentEquals(name.getText())) {
                        found[0] = items.getChildAt(j);
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static RewardsFragment tab(HomePageActivity home) {
        return (RewardsFragment) home.getSupportFragmentManager().findFragmentByTag("RewardsFragment");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
