/*
 * Adjusts incoming OneSignal notifications before display by adding the app logo as the large icon
 * and a fixed accent colour, then displays them itself and reports the notification id.
 */
package com.app.filmywood;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class NotificationClass extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult){
        NotificationExtenderService.OverrideSettings overrideSettings = new NotificationExtenderService.OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder extendBuilder) {

                // Use the app logo as the large icon and tint the notification.
                Bitmap icon = BitmapFactory.decodeResource(MyApplication.getContext().getResources(),
                        R.drawable.applogo);
                // The hex string is parsed as a 32-bit ARGB value; intValue keeps its low 32 bits,
                // even though the number is larger than Integer.MAX_VALUE.
                return extendBuilder.setLargeIcon(icon).setColor(new BigInteger("FF0000FF", 16).intValue());
            }
        };
        Log.d("OneSignalExample", "Notification displayed with id: " + displayNotification(overrideSettings).androidNotificationId);
        // Returning true tells OneSignal the notification was handled here, since
        // displayNotification above has already shown it.
        return true;
    }
}
