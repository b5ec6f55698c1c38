/*
 * Saves and reads one remembered login in the private "remember_login" preferences file. getUser
 * rebuilds a LoginRemPassModel from the three strings that saveUser wrote.
 */
package com.app.filmywood.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.filmywood.Models.LoginRemPassModel;

// The remembered login (mobile and device id).
public class SharedPrefRemPassLogin {
    private final SharedPreferences prefs;

    private SharedPrefRemPassLogin(Context context) {
        prefs = context.getSharedPreferences("remember_login", Context.MODE_PRIVATE);
    }

    public static SharedPrefRemPassLogin getInstance(Context context) {
        return new SharedPrefRemPassLogin(context);
    }

    public void saveUser(LoginRemPassModel model) {
        // The three values go into one edit, so they are stored together.
        prefs.edit()
                .putString("email", model.getUserEmail())
                .putString("pass", model.getUserPass())
                .putString("remember", model.getRemember())
                .apply();
    }

    public LoginRemPassModel getUser() {
        // Before any save, each field comes back as "", so callers get an empty model and not
        // null.
        return new LoginRemPassModel(prefs.getString("email", ""), prefs.getString("pass", ""),
                prefs.getString("remember", ""));
    }
}
