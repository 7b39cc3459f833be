package com.quasafen.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.RPApplication;
import com.quasafen.android.activity.SplashScreenActivity;
import com.quasafen.android.c.NotificationCenterTest;
import com.quasafen.android.homepage.HomePageActivity;
import com.quasafen.android.util.NotificationHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        NotificationCenterTest.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        NotificationCenterTest.stopBackend();
    }

    @Test
    public void aTappedSystemNotificationOpensTheSplashScreenThenTheListWhichRemovesIt() throws Exception {
        RPApplication app = ApplicationProvider.getApplicationContext();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("messages", "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = NotificationHelper.buildNotification(app, "Receipt approved", "Your receipt earned 25 points.", "messages");
        manager.notify(7, notification);
        app.getAppPreferences().addNotificationId(7);

        notification.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), tapped.getComponent().getClassName());
        Activity splash = NotificationCenterTest.followSplash(tapped);
        // the messages screen opens over the home page
        Intent messages = shadowOf(splash).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(HomePageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class, messages).setup().get();

        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertTrue(app.getAppPreferences().getNotificationIds().isEmpty());
        NotificationCenterTest.row(list, "Welcome");
    }
}
