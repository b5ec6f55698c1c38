/*
 * Robolectric tests of the Upcoming, Previous and My bookings lists. Each test registers
 * TestServer answers, opens NavigationActivity and picks a list through its navigation item. It
 * then waits with idleUntil for the answers to be bound, and checks views, request bodies, request
 * counts, started activities, dialogs and toasts. film and list build answers from the Fixtures
 * item, open and wired bring a screen up, and started reads the next started activity. Lifecycle
 * steps check that lists are fetched again on return and that polling stops once a page is left.
 */
package com.app.filmywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.filmywood.fragments.RunMovieFragment;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Upcoming, Previous and My bookings screens as NavigationActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.use(RuntimeEnvironment.getApplication());
    }

    /**
     * Idling the main looper runs the fragment switch, but server answers can come later, so
     * callers still wait for bound views.
     */
    static NavigationActivity open(int navId) {
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        a.findViewById(navId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** One film item with every field the callers read; the fixture's item plus the list-only ones. */
    static JSONObject film(String id, String title, String status) throws Exception {
        return new JSONObject(Fixtures.nowRunning("1", "01-03-2025", "0")).getJSONArray("data").getJSONObject(0)
                .put("id", id).put("title", title).put("status", status).put("tot_click_yes", "12")
                .put("tot_click_no", "3").put("click_yes", "0").put("click_no", "0")
                .put("date", "2025-03-01").put("order_id", "ord" + id).put("tot_booking", "5");
    }

    /**
     * Items keep the order given, and that order is what the list and the carousel show; with no
     * items, data is an empty array.
     */
    static String list(JSONObject... items) throws Exception {
        return new JSONObject().put("status", "1").put("message", "ok").put("mobile_no", "")
                .put("data", new JSONArray(Arrays.asList(items))).toString();
    }

    private static View wired(NavigationActivity a, int id) throws InterruptedException {
        // A click listener on the view means its card or row has been bound, so a click reaches
        // the app's handler.
        TestServer.idleUntil(() -> a.findViewById(id) != null && a.findViewById(id).hasOnClickListeners());
        return a.findViewById(id);
    }

    private static String started(NavigationActivity a) {
        // Removes the intent from the queue, so each call reports one start; it returns null when
        // nothing was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void upcomingVoteSubmitsOrAsksToSignUp() throws Exception {
        TestServer.answer("upcoming", list(film("7", "Desert Lights", "0")));
        TestServer.answer("click_yes", "{\"status\":\"1\",\"message\":\"ok\"}");
        NavigationActivity out = open(R.id.nav_upcoming);
        View yes = wired(out, R.id.yesButton);
        assertEquals("12", ((TextView) out.findViewById(R.id.interestedToWatchUpcoming)).getText().toString());
        // With no user stored, the vote opens sign-up.
        yes.performClick();
        assertEquals(SignupActivity.class.getName(), started(out));
        out.onBackPressed();

        Fixtures.logIn();
        TestServer.answer("upcoming", list(film("7", "Desert Lights", "0"), film("8", "River of Stars", "0").put("tot_click_yes", "30")));
        TestServer.answer("movie_booked", "{\"status\":\"1\",\"message\":\"ok\",\"booked\":\"121\"}");
        NavigationActivity a = open(R.id.nav_upcoming);
        wired(a, R.id.yesButton).performClick();
        View submitted = a.findViewById(R.id.submittedButton);
        TestServer.idleUntil(() -> submitted.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, submitted.getVisibility());
        String body = TestServer.lastBody("click_yes");
        // The vote body carries the card's film id 7 and the user id 42.
        assertTrue(body, body.contains("movie_id=7") && body.contains("uid=42"));

        // the booked-count poll keeps the count and leaves the carousel to the server's films
        Object upcoming = a.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        AdapterViewFlipper flipper = a.findViewById(R.id.adapterViewFlipper);
        // Advancing the clock one second lets the screen's scheduled poll run; its answer then
        // sets booked to 121.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.idleUntil(() -> "121".equals(VideoPlayerTest.field(upcoming, "booked")));
        assertEquals("121", VideoPlayerTest.field(upcoming, "booked"));
        // After the poll, the carousel still holds the server's two films.
        assertEquals(2, flipper.getAdapter().getCount());
        flipper.showNext();
        TestServer.idleUntil(() -> flipper.getCurrentView().findViewById(R.id.noButton).hasOnClickListeners());
        // The second card shows film 8's own 30 votes.
        assertEquals("30", ((TextView) flipper.getCurrentView().findViewById(R.id.interestedToWatchUpcoming)).getText().toString());
        flipper.getCurrentView().findViewById(R.id.noButton).performClick();
        TestServer.idleUntil(() -> TestServer.lastBody("click_no") != null);
        assertTrue(TestServer.lastBody("click_no").contains("uid=42"));

        // left for another screen, the poll stops; back on the screen, it polls again
        int polls = TestServer.count("movie_booked"), fetches = TestServer.count("upcoming");
        a.findViewById(R.id.nav_previous).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        a.onBackPressed();
        // Coming back fetches upcoming again; the test waits for at least two more fetches, and no
        // poll has run before the clock moves.
        TestServer.idleUntil(() -> TestServer.count("upcoming") > fetches + 1);
        assertEquals(polls, TestServer.count("movie_booked"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more virtual second makes the booked-count poll run again.
        TestServer.idleUntil(() -> TestServer.count("movie_booked") > polls);
        assertTrue(TestServer.count("movie_booked") > polls);
    }

    @Test
    public void upcomingVoteStaysWithItsCard() throws Exception {
        Fixtures.logIn();
        TestServer.answer("upcoming", list(film("7", "Desert Lights", "0"), film("8", "River of Stars", "0")));
        TestServer.answer("click_yes", "{\"status\":\"1\",\"message\":\"ok\"}");
        TestServer.answer("click_no", "{\"status\":\"1\",\"message\":\"ok\"}");
        NavigationActivity a = open(R.id.nav_upcoming);
        AdapterViewFlipper flipper = a.findViewById(R.id.adapterViewFlipper);
        // After voting on film 7, the answer changes so later upcoming fetches report film 7 as
        // voted.
        wired(a, R.id.yesButton).performClick();
        // the server now has the vote, and the carousel flips on before the vote's answer comes
        TestServer.answer("upcoming", list(film("7", "Desert Lights", "0").put("click_yes", "1"), film("8", "River of Stars", "0")));
        // Views are taken before and after the flip, so each card's state is checked on its own
        // view.
        View first = flipper.getCurrentView();
        flipper.showNext();
        View second = flipper.getCurrentView();
        // The wait also needs at least four upcoming fetches, so refetches carrying the changed
        // answer have been bound.
        TestServer.idleUntil(() -> first.findViewById(R.id.submittedButton).getVisibility() == View.VISIBLE
                && second.findViewById(R.id.noButton).hasOnClickListeners() && TestServer.count("upcoming") >= 4);
        assertEquals(View.VISIBLE, first.findViewById(R.id.submittedButton).getVisibility());
        // The vote on film 7 must not mark film 8: its before-submit layout stays visible.
        assertEquals(View.VISIBLE, second.findViewById(R.id.beforeSubmitLinearLayout).getVisibility());
        second.findViewById(R.id.noButton).performClick();
        TestServer.idleUntil(() -> TestServer.lastBody("click_no") != null);
        // The no vote names film 8, the card it was pressed on.
        assertTrue(TestServer.lastBody("click_no"), TestServer.lastBody("click_no").contains("movie_id=8"));
    }

    @Test
    public void previousRowOpensThatFilm() throws Exception {
        TestServer.answer("previous", list(film("4", "Old Harbour", "1"), film("5", "Paper Kites", "1")));
        // movie_info carries one film object as data, not an array as the lists do.
        JSONObject info = new JSONObject(list()).put("data", film("5", "Paper Kites", "1"));
        TestServer.answer("movie_info", info.toString());
        TestServer.answer("movie_booked", "{\"status\":\"1\",\"message\":\"ok\",\"booked\":\"96\"}");
        ActivityController<NavigationActivity> app = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity a = app.get();
        a.findViewById(R.id.nav_previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.rvFilm);
        TestServer.idleUntil(() -> rv.getChildCount() == 2);
        // left and come back to twice: the list is fetched again each time, a tap still opens one page
        for (int i = 2; i <= 3; i++) {
            app.pause().stop().restart().start().resume();
            int fetches = i;
            TestServer.idleUntil(() -> TestServer.count("previous") == fetches && rv.getChildCount() == 2);
        }
        View row = rv.getChildAt(1);
        // The row shows release_on reformatted with the full month name.
        assertEquals("01 March 2025", ((TextView) row.findViewById(R.id.previous_film_release_date)).getText().toString());
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        // A down-up pair at 5 pixels inside the row's top-left corner is sent to the RecyclerView,
        // as a finger tap would be.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestServer.idleUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof RunMovieFragment
                && "Paper Kites".contentEquals(((TextView) a.findViewById(R.id.movieRunningName)).getText()));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof RunMovieFragment);
        assertEquals("Paper Kites", ((TextView) a.findViewById(R.id.movieRunningName)).getText().toString());
        // Only the tapped row's film 5 is requested, and only once; the page went onto the back
        // stack, which now holds two entries.
        assertTrue(TestServer.lastBody("movie_info").contains("movie_id=5"));
        assertEquals(1, TestServer.count("movie_info"));
        assertEquals(2, a.getSupportFragmentManager().getBackStackEntryCount());

        // started again, then left: the film's page stops polling its booked count
        TestServer.answer("movie_info", new JSONObject(list()).put("data", film("5", "Paper Kites II", "1")).toString());
        app.pause().stop().restart().start().resume();
        TestServer.idleUntil(() -> "Paper Kites II".contentEquals(((TextView) a.findViewById(R.id.movieRunningName)).getText()));
        a.onBackPressed();
        int polls = TestServer.count("movie_booked");
        // 116 virtual seconds let any poll timer fire; one real second then lets requests already
        // sent arrive before the count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(116));
        long end = System.currentTimeMillis() + 1000;
        TestServer.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(polls, TestServer.count("movie_booked"));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void bookingPlaysOrShowsReleaseDate() throws Exception {
        TestServer.answer("my_booking", list(film("1", "Monsoon Express", "1"), film("2", "Desert Lights", "0")));
        // Without a stored user, My bookings opens sign-up.
        assertEquals(SignupActivity.class.getName(), started(open(R.id.nav_bookings)));

        Fixtures.logIn();
        NavigationActivity a = open(R.id.nav_bookings);
        RecyclerView rv = a.findViewById(R.id.booking_recyclerview);
        TestServer.idleUntil(() -> rv.getChildCount() == 2);
        assertTrue(TestServer.lastBody("my_booking").contains("uid=42"));
        // Booking dates show the day, short month name and year.
        assertEquals("01-Mar-2025", ((TextView) rv.getChildAt(0).findViewById(R.id.txt_date_booked)).getText().toString());
        // Film status "1" plays: VideoPlayer gets the film's fplex_lng value as its youtube extra.
        rv.getChildAt(0).findViewById(R.id.txt_play_btn).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("NR9kVCqWRiO9y9vXLo/j/b3L4vCpLq2N/So0Q6bojoc=", play.getStringExtra("youtube"));
        // Film status "0" shows the release popup instead of playing.
        rv.getChildAt(1).findViewById(R.id.txt_play_btn).performClick();
        TextView detail = ShadowDialog.getLatestDialog().findViewById(R.id.popUpDetailText);
        assertEquals("HELLO YOU WILL WATCH MOVIE ON 01-03-2025", detail.getText().toString());
    }

    @Test
    public void listsLeftBeforeTheirAnswerStillReportIt() throws Exception {
        Fixtures.logIn();
        TestServer.answer("previous", "oops"); // my_booking stays unanswered and fails
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The two screens are visited in turn, bookings first, each left with Back before its
        // answer is handled.
        int[] navs = {R.id.nav_bookings, R.id.nav_previous};
        String[] paths = {"my_booking", "previous"};
        for (int i = 0; i < 2; i++) {
            a.findViewById(navs[i]).performClick();
            a.getSupportFragmentManager().executePendingTransactions();
            // the request is out; its answer waits until the main looper runs, after Back
            for (int t = 0; t < 500 && TestServer.count(paths[i]) == 0; t++) {
                Thread.sleep(20);
            }
            a.onBackPressed();
            a.getSupportFragmentManager().executePendingTransactions();
        }
        // Both failures still show a toast after their pages are gone; the previous failure shows
        // the JSON parse message for "oops".
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Value oops of type java.lang.String cannot be converted to JSONObject"));
    }
}
