/*
 * Drives the now-running screen of NavigationActivity under Robolectric against TestServer, whose
 * endpoint answers each test sets before it opens a screen. A test binds the server to the
 * application, registers answers with TestServer.answer and opens the screen through Fixtures. It
 * then waits with TestServer.idleUntil until asynchronous results have reached the views. The
 * checks cover the film's fields and booked-count ticker, the back stack to Bookings and Profile,
 * preparing a tab-zero film's tune off the main thread, and a profile update that the server
 * answers with an error.
 */
package com.app.filmywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.filmywood.fragments.NowRunningFilmsFragment;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.app.filmywood.util.SharedPreferencesUtility.Key;
import com.robinhood.ticker.TickerView;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NowRunningTest {

    @Before
    public void setUp() throws Exception {
        // Binds the test server to the application before each test, ahead of any answer or screen
        // the test sets up.
        TestServer.use(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheFilmFromTheServer() throws Exception {
        // The booked count of 121 is one more than the 120 that totalBooked shows at first, so the
        // ticker's move to the server's value can be seen.
        TestServer.answer("movie_booked", "{\"status\":\"1\",\"message\":\"ok\",\"booked\":\"121\"}");
        NavigationActivity activity = Fixtures.openNowRunning(Fixtures.nowRunning("0", "01-03-2025", "0"));
        assertEquals("Monsoon Express", text(activity, R.id.movieRunningName));
        assertEquals("99", text(activity, R.id.movieRunningAfterAmount));
        assertEquals("49", text(activity, R.id.movieRunningCurrentPrice));
        assertEquals("A story", text(activity, R.id.movieRunningSynopsis));
        assertEquals("120", text(activity, R.id.totalBooked));
        TickerView ticker = activity.findViewById(R.id.tickerView);
        // The ticker reaches the movie_booked value asynchronously, so the test waits for its text
        // to read 121 before asserting.
        TestServer.idleUntil(() -> "121".equals(ticker.getText()));
        assertEquals("121", ticker.getText());
        RecyclerView shots = activity.findViewById(R.id.screen_recycler_view);
        // The fixture film carries two screenshots, so the screenshot list has two items.
        assertEquals(2, shots.getAdapter().getItemCount());

        // Bookings and Profile go on the back stack: their back arrows return here, Back here leaves
        Fixtures.logIn();
        // An empty booking list makes Bookings show its empty container, which is what the wait
        // below looks for.
        TestServer.answer("my_booking", "{\"status\":\"1\",\"message\":\"ok\",\"data\":[]}");
        // For each screen: open it, wait where needed, press its back arrow, and check that the
        // now-running fragment is in main_layout again.
        for (int screen : new int[]{R.id.nav_bookings, R.id.nav_profile}) {
            activity.findViewById(screen).performClick();
            // Bookings' answer must come before its back arrow, as its handlers need the activity
            TestServer.idleUntil(() -> screen != R.id.nav_bookings || isShown(activity.findViewById(R.id.empty_booking_container)));
            activity.findViewById(R.id.backImageButton).performClick();
            // Idling the main looper applies the back-stack pop from the arrow before the fragment
            // in main_layout is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof NowRunningFilmsFragment);
        }
        // With both screens popped, Back on the now-running screen finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tuneOfTabZeroPreparesOffTheMainThread() throws Exception {
        String tune = "http://127.0.0.1:1/tune.mp3";
        // Registers the tune with ShadowMediaPlayer as 60 s long with a 3000 ms preparation delay,
        // so preparing it takes 3 s of emulated time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tune), new ShadowMediaPlayer.MediaInfo(60000, 3000));
        // A one-element array lets the create listener lambda record the player the screen makes.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
        // SystemClock is Robolectric's emulated clock, so the difference below measures emulated
        // time spent while the screen opens.
        long start = SystemClock.uptimeMillis();
        // The fixture's tab 1 becomes tab 0 and its empty audio field gets the tune URL, making it
        // a tab-zero film with a tune.
        Fixtures.openNowRunning(Fixtures.nowRunning("1", "01-03-2025", "0").replace("\"tab\":\"1\"", "\"tab\":\"0\"")
                .replace("\"audio\":\"\"", "\"audio\":\"" + tune + "\""));
        // the 3 s the tune takes to prepare do not hold the screen; then it plays
        assertTrue(SystemClock.uptimeMillis() - start < 3000);
        // Advancing the main looper by the 3 s preparation delay lets the asynchronous prepare
        // finish, after which playback must have started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(player[0].isPlaying());
    }

    @Test
    public void profileUpdateTheServerRefusesLeavesTheProfile() throws Exception {
        Fixtures.logIn();
        SharedPreferencesUtility u = SharedPreferencesUtility.getInstance(RuntimeEnvironment.getApplication());
        // With the stored email emptied, opening the screen is expected to show a profile update
        // dialog, which the loop below finds.
        u.put(Key.email, "");
        NavigationActivity activity = Fixtures.openNowRunning(Fixtures.nowRunning("1", "01-03-2025", "0"));
        Dialog update = null;
        // Keeps the last shown dialog that holds an update button and passes over any other
        // dialogs.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            update = d.findViewById(R.id.updateBtn) != null ? d : update;
        }
        ((EditText) update.findViewById(R.id.edit_email)).setText("asha@example.com");
        update.findViewById(R.id.updateBtn).performClick();
        // user_profile_update has no answer here: the server says 404
        TestServer.idleUntil(() -> TestServer.count("user_profile_update") == 1);
        // After the request, the test keeps idling for one more second of wall time, so a late
        // handling of the 404 would have had time to change the stored email or finish the
        // activity.
        long end = System.currentTimeMillis() + 1000;
        TestServer.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals("", u.getString(Key.email, ""));
        assertFalse(activity.isFinishing());
    }

    /**
     * True only for a non-null view marked VISIBLE; a view that does not exist yet counts as not
     * shown.
     */
    private static boolean isShown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Reads a view's text as a String; the id must name a TextView present in the activity.
     */
    private static String text(NavigationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
