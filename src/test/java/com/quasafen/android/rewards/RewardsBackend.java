package com.quasafen.android.rewards;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.RPApplication;
import com.quasafen.android.net.ApiRequest;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.net.RequestResult;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.StubBackend;

/** The stub backend for the rewards tests, and a registered user on this device. */
final class RewardsBackend {
    final StubBackend backend = new StubBackend();

    RewardsBackend() throws Exception {
        backend.start(0);
        System.setProperty(RPApplication.API_BASE_URL, backend.baseUrl());
    }

    void stop() {
        backend.stop();
        System.clearProperty(RPApplication.API_BASE_URL);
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
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void idleUntil(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
