// Stand-in for the OneSignal 3 SDK (not served here): what the opened handler gets on a tap.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
