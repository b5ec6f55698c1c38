/*
 * Application entry point that initializes the ad network helper and keeps the application context
 * in a static field for code without a Context of its own. It also registers OneSignal with
 * handlers for opened and received notifications, then initializes Mobile Ads.
 */
package com.app.filmywood;

import android.app.Application;
import android.content.Context;

import com.app.filmywood.HelperClasses.AudienceNetworkInitializeHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.onesignal.OneSignal;

public class MyApplication extends Application {
    private static Context context;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    public static String BASE_URL ;
    public static String url_base;

    /**
     * Returns null until onCreate has stored the context.
     */
    public static Context getContext(){
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkInitializeHelper.initialize(this);
        // NotificationClass reads the logo through this context, so it must be set before any
        // notification is processed.
        context = getApplicationContext();
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHelper())
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .init();
        MobileAds.initialize(getApplicationContext());
    }
}
