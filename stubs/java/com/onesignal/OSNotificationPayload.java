// Stand-in for the OneSignal 3 SDK (not served here): the pushed title and body.
package com.onesignal;

public class OSNotificationPayload {
    public String title;
    public String body;
}
