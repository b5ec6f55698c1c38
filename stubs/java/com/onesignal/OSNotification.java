// Stand-in for the OneSignal 3 SDK (not served here): a notification as handed to the handlers.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
