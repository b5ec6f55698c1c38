/*
 * Shared test data and steps. nowRunning builds a one-film now_running answer, and logIn stores
 * user 42 in the user stores. openNowRunning registers an answer, starts NavigationActivity and
 * waits for the film title to appear. Tests call logIn before opening screens that need a user.
 */
package com.app.filmywood;

import android.content.Context;
import android.widget.TextView;

import com.app.filmywood.Models.UserSharedPref;
import com.app.filmywood.util.SharedPreferenceManager;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.app.filmywood.util.SharedPreferencesUtility.Key;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Server answers shaped as the app reads them, and the steps the tests share. */
final class Fixtures {
    private Fixtures() {
    }

    /**
     * Three parameters vary: movie_type picks the play or book path, release_on is the date a
     * popup shows, and is_booked says whether the ticket is held. The film's own status "1" sits
     * just before book_title, where the unreleased case rewrites it. Price 99 and sell_price 49
     * differ so tests can tell which one is charged.
     */
    static String nowRunning(String movieType, String releaseOn, String isBooked) {
        return "{\"status\":\"1\",\"message\":\"ok\",\"mobile_no\":\"\",\"data\":[{"
                + "\"screen_shot\":[\"http://127.0.0.1:1/a.png\",\"http://127.0.0.1:1/b.png\"],"
                + "\"tot_booked\":\"120\",\"tab\":\"1\",\"id\":\"1\",\"movie\":\"http://127.0.0.1:1/m.mp4\","
                + "\"trailer\":\"http://127.0.0.1:1/t.mp4\",\"release_on\":\"" + releaseOn + "\",\"fplex_srt\":\"trl1\","
                + "\"fplex_lng\":\"NR9kVCqWRiO9y9vXLo/j/b3L4vCpLq2N/So0Q6bojoc=\",\"title\":\"Monsoon Express\","
                + "\"ad_poster\":\"\",\"price\":\"99\",\"sell_price\":\"49\",\"detail\":\"Drama<br />Family\","
                + "\"sinopsis\":\"A story\",\"poster_1\":\"\",\"poster_2\":\"\",\"poster_3\":\"\",\"poster_4\":\"\","
                + "\"audio\":\"\",\"time\":\"18:00\",\"button_name\":\"Book Now 49\",\"movie_type\":\"" + movieType + "\","
                + "\"status\":\"1\",\"book_title\":\"Book\",\"click_book\":\"1\",\"round\":\"3\",\"count_down\":\"0\","
                + "\"is_booked\":\"" + isBooked + "\",\"show_button\":\"0\"}]}";
    }

    /** Stores user 42, with no ticket booked, as LoginActivity does. */
    static void logIn() {
        Context app = RuntimeEnvironment.getApplication();
        // Both user stores get the same user, id 42, with an empty ticket_bookd, meaning no
        // ticket.
        SharedPreferencesUtility u = SharedPreferencesUtility.getInstance(app);
        u.put(Key.id, "42");
        u.put(Key.email, "asha@example.com");
        u.put(Key.mobile, "9876543210");
        u.put(Key.name, "Asha");
        u.put(Key.ticket_bookd, "");
        u.put(Key.password, "dev1");
        SharedPreferenceManager.getInstance(app).Login(new UserSharedPref("dev1", "Asha", "", "42", "asha@example.com", "9876543210"));
    }

    /** Opens the main screen with this now_running answer and waits until the film shows. */
    static NavigationActivity openNowRunning(String nowRunning) throws Exception {
        TestServer.answer("now_running", nowRunning);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.movieRunningName);
        // The title fills in only after the now_running answer is bound, so callers click only
        // once the film is shown.
        TestServer.idleUntil(() -> !title.getText().toString().isEmpty());
        return activity;
    }
}
