/*
 * Checks AudienceNetworkAds.isInitialized before initializing, so callers may invoke initialize
 * repeatedly and only an uninitialised SDK gets started.
 */
package com.app.filmywood.HelperClasses;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

// Initialises the Audience Network SDK once.
public class AudienceNetworkInitializeHelper {
    public static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(context);
        }
    }
}
