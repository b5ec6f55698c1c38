/*
 * On each notification tap, gets the package's launch intent from the application context and
 * starts it. FLAG_ACTIVITY_NEW_TASK is added because an activity started from a non-activity
 * context needs a new task.
 */
package com.app.filmywood;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

// Opens the app at its launcher when a notification is tapped.
public class NotificationOpenedHelper implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Context context = MyApplication.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
