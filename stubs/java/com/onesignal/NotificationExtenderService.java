// Stand-in for the OneSignal 3 SDK (not served here): a Service started with a push payload (extras
// "title", "body"); displayNotification posts a real notification whose tap comes back here.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Only the title and body extras are read into the payload, while the SDK's payload carries more
 * fields, and a tap restarts this service instead of going through OneSignal's own open handling.
 */
public abstract class NotificationExtenderService extends Service {
    static final String ACTION_OPENED = "com.onesignal.OPENED";
    private static final String CHANNEL = "default";
    private static int lastId;
    private OSNotificationPayload payload;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra("title");
        payload.body = intent.getStringExtra("body");
        if (ACTION_OPENED.equals(intent.getAction())) {
            OSNotificationOpenResult result = new OSNotificationOpenResult();
            result.notification = notification();
            if (OneSignal.openedHandler != null) OneSignal.openedHandler.notificationOpened(result);
        } else {
            OSNotificationReceivedResult received = new OSNotificationReceivedResult();
            received.payload = payload;
            // The boolean result is ignored, so returning false shows nothing here, whereas the
            // SDK displays the notification itself in that case.
            onNotificationProcessing(received);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = ++lastId;
        Intent open = new Intent(this, getClass()).setAction(ACTION_OPENED)
                .putExtra("title", payload.title).putExtra("body", payload.body);
        int icon = getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(this, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (overrideSettings.extender != null) builder.extend(overrideSettings.extender);
        manager.notify(id, builder.build());
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = id;
        if (OneSignal.receivedHandler != null) OneSignal.receivedHandler.notificationReceived(notification());
        return result;
    }

    private OSNotification notification() {
        OSNotification notification = new OSNotification();
        notification.payload = payload;
        return notification;
    }
}
