/*
 * Builds an auto-cancelling notification on the given channel, with title, body, app colour, a
 * large picture and a tap action that starts SplashScreenActivity in a new task. Sound and lights
 * are always requested; vibration is added only when the VIBRATE permission is granted.
 * createLaunchIntent supplies the PendingIntent used as the content intent.
 */
package com.quasafen.android.util;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.quasafen.android.R;
import com.quasafen.android.activity.SplashScreenActivity;

public class NotificationHelper {
    public static Notification buildNotification(Context context, String title, String body, String channel) {
        int defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        //noinspection ResourceType
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
        
        if (hasPermission) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        
        // Decodes the big icon resource on every call and shows it as the expanded BigPictureStyle
        // image.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon_big);
    
        Notification notification;
        
        final NotificationCompat.Builder n19Builder = new NotificationCompat.Builder(context, channel)
                .setDefaults(defaults)
                .setSmallIcon(R.drawable.ic_notification_systray)
                .setContentTitle(title)
                .setContentText(body)
                .setColor(context.getResources().getColor(R.color.blue))
                .setContentIntent(createLaunchIntent(context))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        
        // setDefaults takes effect on older Android versions; on versions with notification
        // channels, the channel's own settings decide sound, lights and vibration.
        notification = n19Builder.build();
        
        return notification;
    }
    
    private static PendingIntent createLaunchIntent(Context context) {
        // Create Pending Intents.
        Intent launchIntent = new Intent(context, SplashScreenActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK, which
        // works only together with NEW_TASK, clears any existing task so the splash screen becomes
        // its root.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchIntent.setAction(Intent.ACTION_VIEW);
        // Each call gets a request code from the current time cut to int, so notifications keep
        // separate PendingIntents. FLAG_UPDATE_CURRENT updates a matching one in place; Android 12
        // and later also need the intent's mutability stated.
        return PendingIntent.getActivity(
                context,
                (int)System.currentTimeMillis(), // all intents have individual unique request code
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }
}
