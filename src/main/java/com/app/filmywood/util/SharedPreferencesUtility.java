/*
 * Reads and writes the signed-in user's values as strings in the private "user_values" preferences
 * file, keyed by each enum constant's name.
 */
package com.app.filmywood.util;

import android.content.Context;
import android.content.SharedPreferences;

// The signed-in user's values, one string per Key.
public class SharedPreferencesUtility {
    /**
     * A constant's name is its stored key, so renaming a constant loses any value saved under the
     * old name.
     */
    public enum Key { id, email, dob, mobile, name, ticket_bookd, password, video }

    private final SharedPreferences prefs;

    private SharedPreferencesUtility(Context context) {
        prefs = context.getSharedPreferences("user_values", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtility getInstance(Context context) {
        return new SharedPreferencesUtility(context);
    }

    public String getString(Key key, String def) {
        return prefs.getString(key.name(), def);
    }

    public void put(Key key, String value) {
        prefs.edit().putString(key.name(), value).apply();
    }
}
