/*
 * Shows the notification center screen and, each time the activity is created, cancels the system
 * notifications whose ids were saved in preferences, then empties that saved set. The center
 * fragment is added only when the container does not already hold one, so a recreated activity
 * keeps its restored fragment instead of stacking a second.
 */
package com.quasafen.android.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.quasafen.android.R;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.c.NotificationCenterFragment;
import com.quasafen.android.util.AppPreferences;

import java.util.Set;

public class NotificationsActivity extends RPActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startFragment();
        onRemoveAndroidNotifications();
    }

    void startFragment() {
        if(!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NotificationCenterFragment)) {
            openFragment(NotificationCenterFragment.newInstance(false), false);
        }
    }

    void onRemoveAndroidNotifications() {
        AppPreferences preferences = getPreferences();
        Set<String> notificationIds = preferences.getNotificationIds();
        NotificationManager notificationManager = getNotificationManager();
        for(String notificationId : notificationIds) {
            // Stored ids are strings, so each is parsed back to the int id that cancel expects.
            notificationManager.cancel(Integer.parseInt(notificationId));
        }
        // Clearing after cancelling keeps the saved set from growing and from repeating already
        // cancelled ids on the next creation.
        preferences.clearNotificationIds();
    }

    NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
