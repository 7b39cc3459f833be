package com.quasafen.android.receipts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.RPApplication;
import com.quasafen.android.TestBackend;
import com.quasafen.android.net.InitAppRequest;

import android.content.Intent;

import com.quasafen.android.activity.SplashScreenActivity;
import com.quasafen.android.homepage.HomePageActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.backend.StubBackend;

/**
 * The receipts tests' backend: a StubBackend on a free port that the app's base URL setting points
 * at, a signed-in session for the app, and a wait that runs the main looper.
 */
final class ReceiptsBackend {
    static StubBackend backend;

    static void start() throws Exception {
        backend = TestBackend.start();
    }

    static void stop() {
        TestBackend.stop(backend);
    }

    /**
     * Runs the main looper, its clock moving on (so delayed work on other threads comes due too),
     * until the condition holds (at most 10 s of real time).
     */
    static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Starts the app from its launcher up to the home page; seed gets the new session's token
     * first (receipts it adds make the device's user, whose id the app then learns by a new init).
     */
    static HomePageActivity launch(Consumer<String> seed) {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        RPApplication app = ApplicationProvider.getApplicationContext();
        seed.accept(app.requestSubwayToken());
        init();
        return Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
    }

    /** Runs the main looper through the next second of clock time (posted and animated work). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Runs the app's init request and keeps its session and init data, as the app does. */
    static String init() {
        RPApplication app = ApplicationProvider.getApplicationContext();
        AtomicBoolean done = new AtomicBoolean();
        new InitAppRequest(false, false, app.requestSubwayToken()).prepare(app, app.getWebService(), result -> {
            app.onRequestFinished(result);
            done.set(true);
        });
        idleUntil(done::get);
        return app.requestSubwayToken();
    }
}
