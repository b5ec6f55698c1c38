// Stand-in for the AdMob SDK (not served here): the reward handed to onUserEarnedReward.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
