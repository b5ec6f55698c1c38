/*
 * Writes the title and body of every received notification payload to the debug log; nothing else
 * is done with the notification.
 */
package com.app.filmywood;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

// Logs each notification received.
public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    @Override
    public void notificationReceived(OSNotification notification) {
        Log.d("OneSignal", "received: " + notification.payload.title + " / " + notification.payload.body);
    }
}
