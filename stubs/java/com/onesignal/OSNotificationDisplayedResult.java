// Stand-in for the OneSignal 3 SDK (not served here): id of a notification posted by displayNotification.
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
