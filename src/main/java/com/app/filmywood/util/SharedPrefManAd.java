/*
 * Stores the points string from an AD_Model under "points" in the private "ad_values" preferences
 * file. A new wrapper is made on each getInstance call.
 */
package com.app.filmywood.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.filmywood.Models.AD_Model;

// The user's ad points from the login answer.
public class SharedPrefManAd {
    private final SharedPreferences prefs;

    private SharedPrefManAd(Context context) {
        prefs = context.getSharedPreferences("ad_values", Context.MODE_PRIVATE);
    }

    public static SharedPrefManAd getInstance(Context context) {
        return new SharedPrefManAd(context);
    }

    public void PutValuesAd(AD_Model model) {
        prefs.edit().putString("points", model.getPoints()).apply();
    }
}
