// Stand-in for the OneSignal 3 SDK (not served here): a received push, given to onNotificationProcessing.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
