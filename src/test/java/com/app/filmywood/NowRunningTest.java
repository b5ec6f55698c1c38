package com.app.filmywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.filmywood.fragments.NowRunningFilmsFragment;
import com.robinhood.ticker.TickerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NowRunningTest {

    @Before
    public void setUp() throws Exception {
        TestServer.use(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheFilmFromTheServer() throws Exception {
        TestServer.answer("movie_booked", "{\"status\":\"1\",\"message\":\"ok\",\"booked\":\"121\"}");
        NavigationActivity activity = Fixtures.openNowRunning(Fixtures.nowRunning("0", "01-03-2025", "0"));
        assertEquals("Monsoon Express", text(activity, R.id.movieRunningName));
        assertEquals("99", text(activity, R.id.movieRunningAfterAmount));
        assertEquals("49", text(activity, R.id.movieRunningCurrentPrice));
        assertEquals("A story", text(activity, R.id.movieRunningSynopsis));
        assertEquals("120", text(activity, R.id.totalBooked));
        TickerView ticker = activity.findViewById(R.id.tickerView);
        TestServer.idleUntil(() -> "121".equals(ticker.getText()));
        assertEquals("121", ticker.getText());
        RecyclerView shots = activity.findViewById(R.id.screen_recycler_view);
        assertEquals(2, shots.getAdapter().getItemCount());

        // Bookings and Profile go on the back stack: their back arrows return here, Back here leaves
        Fixtures.logIn();
        TestServer.answer("my_booking", "{\"status\":\"1\",\"message\":\"ok\",\"data\":[]}");
        for (int screen : new int[]{R.id.nav_bookings, R.id.nav_profile}) {
            activity.findViewById(screen).performClick();
            // Bookings' answer must come before its back arrow, as its handlers need the activity
            TestServer.idleUntil(() -> screen != R.id.nav_bookings || isShown(activity.findViewById(R.id.empty_booking_container)));
            activity.findViewById(R.id.backImageButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof NowRunningFilmsFragment);
        }
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static boolean isShown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static String text(NavigationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
