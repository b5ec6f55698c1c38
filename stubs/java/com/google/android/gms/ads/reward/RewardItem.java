// Stand-in for the AdMob SDK (not served here): the reward handed to onRewarded.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
