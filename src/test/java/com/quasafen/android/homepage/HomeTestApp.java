package com.quasafen.android.homepage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.RPApplication;
import com.quasafen.android.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

import stubs.backend.HomeRoutes;
import stubs.backend.StubBackend;

/**
 * The home tests' app: a stub backend on a free localhost port that the app's base URL points at
 * (start it before the application is made, in @BeforeClass), and the app started from its
 * launcher to the home page.
 */
public class HomeTestApp {
    public static StubBackend backend;
    public final RPApplication app = ApplicationProvider.getApplicationContext();
    public HomePageActivity home;
    private ActivityController<HomePageActivity> homeController;

    public static void startBackend() throws IOException {
        backend = TestBackend.start();
    }

    public static void stopBackend() {
        TestBackend.stop(backend);
    }

    /** Starts the launcher and follows it to the home page; a home page started before closes. */
    public HomePageActivity launch() throws Exception {
        if (homeController != null) {
            homeController.pause().stop().destroy();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        homeController = Robolectric.buildActivity(HomePageActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        home = homeController.get();
        return home;
    }

    /**
     * Has the window manager show the activity's window (Robolectric leaves it marked not visible
     * to the app here, and GIFs only animate in a visible window).
     */
    public static <T extends Activity> T shown(T activity) {
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getParent(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** This device's home state on the backend. */
    public HomeRoutes.HomeState state() {
        return backend.home.state(app.getAppPreferences().getDeviceId());
    }

    /**
     * Runs the main looper, its clock going on 50 ms a turn (animations, delayed posts), while the
     * backend and the GIF renderer work, until the condition holds (at most 10 s).
     */
    public static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
        assertTrue(condition.get());
    }
}
