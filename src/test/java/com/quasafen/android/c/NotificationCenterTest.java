package com.quasafen.android.c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.TestBackend;
import com.quasafen.android.activity.AppStartTest;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.notifications.UserNotificationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
    public static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        TestBackend.stop(backend);
    }

    /** Starts the activity the intent names and waits until the splash screen opens the next. */
    public static Activity followSplash(Intent launch) throws Exception {
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        AppStartTest.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    static HomePageActivity launch() throws Exception {
        RPApplication app = ApplicationProvider.getApplicationContext();
        Activity splash = followSplash(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return Robolectric.buildActivity(HomePageActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    static String token() {
        return ((RPApplication) ApplicationProvider.getApplicationContext()).requestSubwayToken();
    }

    /** The listed row of that title, once the list has it. */
    public static UserNotificationView row(Activity activity, String title) {
        UserNotificationView[] found = new UserNotificationView[1];
        AppStartTest.waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.notifications_recycler);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                UserNotificationView view = (UserNotificationView) list.getChildAt(i);
                if (view.getUserNotification().getTitle().equals(title)) {
                    found[0] = view;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String badge(HomePageActivity home) {
        TextView badge = home.findViewById(R.id.notificationBadge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void theMessagesTabListsTheMessagesAndOpeningOneShowsItAndMarksItRead() throws Exception {
        HomePageActivity home = launch();
        int id = backend.addNotification(token(), "Receipt approved", "Your receipt earned 25 points.");

        home.findViewById(R.id.messagesTab).performClick();
        row(home, "Receipt approved").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Your receipt earned 25 points.", ((TextView) details.findViewById(R.id.notificationContent)).getText().toString());
        AppStartTest.waitFor(() -> backend.notificationStatus(token(), id) == 2);
        String welcome = row(home, "Welcome").getUserNotification().getId();
        assertEquals(1, backend.notificationStatus(token(), Integer.parseInt(welcome)));
    }

    @Test
    public void theBadgeCountsUnreadMessagesAndClearsWhenTheLastIsRead() throws Exception {
        launch();
        backend.addNotification(token(), "Receipt approved", "Your receipt earned 25 points.");
        HomePageActivity home = launch();
        assertEquals("2", badge(home));

        home.findViewById(R.id.messagesTab).performClick();
        row(home, "Receipt approved").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", badge(home));

        row(home, "Welcome").performClick();
        AppStartTest.waitFor(() -> badge(home).isEmpty());
        assertEquals(0, home.getRPApplication().getInitAppDataSet().getBadgeCount());
        assertEquals("", badge(launch()));
    }

    @Test
    public void swipingAwayTheLastMessageDeletesItAndShowsTheEmptyState() throws Exception {
        HomePageActivity home = launch();
        home.findViewById(R.id.messagesTab).performClick();
        int id = Integer.parseInt(row(home, "Welcome").getUserNotification().getId());

        RecyclerView list = home.findViewById(R.id.notifications_recycler);
        ((NotificationListAdapter) list.getAdapter()).remove(0);

        AppStartTest.waitFor(() -> home.getRPApplication().getNotifications().isEmpty());
        assertEquals(0, backend.notificationStatus(token(), id));
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty).getVisibility());
    }
}
