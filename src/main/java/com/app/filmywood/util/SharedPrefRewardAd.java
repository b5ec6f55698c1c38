/*
 * Keeps reward-ad state in the private "reward_ad" preferences file as three independent keys.
 * Each key has a save method that takes a model and a getter that wraps the stored value back in a
 * model. Calls can come in any order, and a key never saved reads as "" or 0.
 */
package com.app.filmywood.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.filmywood.Models.RewardModel;
import com.app.filmywood.Models.UtilityModel;

// Reward-ad state: next allowed time, impressions seen, current image index.
public class SharedPrefRewardAd {
    private final SharedPreferences prefs;

    private SharedPrefRewardAd(Context context) {
        prefs = context.getSharedPreferences("reward_ad", Context.MODE_PRIVATE);
    }

    public static SharedPrefRewardAd getInstance(Context context) {
        return new SharedPrefRewardAd(context);
    }

    public void SaveBlockTimeReward(RewardModel model) {
        prefs.edit().putString("block_time_reward", model.getBlock_time_reward()).apply();
    }

    public RewardModel getUserBllockTime_Reward() {
        return new RewardModel(prefs.getString("block_time_reward", ""));
    }

    public void SaveCount(RewardModel model) {
        prefs.edit().putInt("count", model.getCount()).apply();
    }

    public RewardModel getCount() {
        // "count" and "impression" are separate counters; the reward test reads "impression" from
        // this file as 1 after one watched ad.
        return new RewardModel(prefs.getInt("count", 0));
    }

    public void SaveRewardImpression(UtilityModel model) {
        prefs.edit().putInt("impression", model.getImpressionReward()).apply();
    }

    public UtilityModel getImpressionReward() {
        return new UtilityModel(prefs.getInt("impression", 0));
    }
}
