/*
 * Writes the booked flag from a MovieBookedModel under "booked" in the private "movie_booked"
 * preferences file. getInstance makes a new wrapper on each call, all over that same file.
 */
package com.app.filmywood.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.filmywood.Models.MovieBookedModel;

// Whether the current movie is booked ("1" or "").
public class SharedPrefForMovieBooked {
    private final SharedPreferences prefs;

    private SharedPrefForMovieBooked(Context context) {
        prefs = context.getSharedPreferences("movie_booked", Context.MODE_PRIVATE);
    }

    public static SharedPrefForMovieBooked getInstance(Context context) {
        return new SharedPrefForMovieBooked(context);
    }

    public void ticketBookedSet(MovieBookedModel model) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putString("booked", model.getBooked()).apply();
    }
}
