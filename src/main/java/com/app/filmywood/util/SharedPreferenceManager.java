/*
 * Stores the logged-in user as six strings in the private "user_login" preferences file, plus a
 * separate block time string. Login writes the record that getUser rebuilds and that isLoggedIn
 * checks. The test fixtures call Login directly to sign a user in.
 */
package com.app.filmywood.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.filmywood.Models.UserSharedPref;
import com.app.filmywood.Models.UtilityModel;

// The logged-in user record and the release block time.
public class SharedPreferenceManager {
    private final SharedPreferences prefs;

    private SharedPreferenceManager(Context context) {
        prefs = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
    }

    public static SharedPreferenceManager getInstance(Context context) {
        return new SharedPreferenceManager(context);
    }

    public void Login(UserSharedPref user) {
        // All six keys go into one edit; each key name, including "ticket_bookd", must match the
        // one getUser reads.
        prefs.edit()
                .putString("password", user.getPassword())
                .putString("name", user.getName())
                .putString("ticket_bookd", user.getUserTickedBooked())
                .putString("user_id", user.getUser_id())
                .putString("email", user.getEmail())
                .putString("mobile", user.getMobile())
                .apply();
    }

    public boolean isLoggedIn() {
        // Only the stored user id decides this: an empty or missing id means logged out, whatever
        // else is stored.
        return !prefs.getString("user_id", "").isEmpty();
    }

    public UserSharedPref getUser() {
        // Values are passed in the order password, name, ticket booked, user id, email, mobile,
        // the same order Fixtures.logIn uses.
        return new UserSharedPref(prefs.getString("password", ""), prefs.getString("name", ""),
                prefs.getString("ticket_bookd", ""), prefs.getString("user_id", ""),
                prefs.getString("email", ""), prefs.getString("mobile", ""));
    }

    public void SaveBlockTime(UtilityModel model) {
        prefs.edit().putString("block_time", model.getBlock_time()).apply();
    }

    public UtilityModel getUserBllockTime() {
        return new UtilityModel(prefs.getString("block_time", ""));
    }
}
