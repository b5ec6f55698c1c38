// Stand-in for the AdMob SDK (not served here): nothing to initialise; one legacy rewarded ad per context.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Map;
import java.util.WeakHashMap;

public class MobileAds {
    private static final Map<Context, RewardedVideoAd> ADS = new WeakHashMap<>();

    public static void initialize(Context context) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        RewardedVideoAd ad = ADS.get(context);
        if (ad == null) {
            ad = new RewardedVideoAd();
            ADS.put(context, ad);
        }
        return ad;
    }
}
