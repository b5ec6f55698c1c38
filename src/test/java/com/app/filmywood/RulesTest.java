/*
 * Covers rules of the film screens and their helpers: CryptLib's decryption of an IV-prefixed
 * cipher text, the release countdown on the now-running screen and on the film's page
 * (RunMovieFragment), the reward-ad gate stored through SharedPrefRewardAd, the rating dialog's
 * star animation, BookingAdapter's date format, and the time arithmetic in Utilities. Every test
 * first binds TestServer and answers movie_booked. openFilmPage adds RunMovieFragment to
 * main_layout and gives it the film as its movie_info answer, whose data is a single object
 * instead of the one-item list the now-running answer holds. started reads the next activity
 * launched, which the gate tests use to tell a played film from a blocked one.
 */
package com.app.filmywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.filmywood.Models.MyBookingModel;
import com.app.filmywood.Models.RewardModel;
import com.app.filmywood.Models.UtilityModel;
import com.app.filmywood.adapters.BookingAdapter;
import com.app.filmywood.fragments.RunMovieFragment;
import com.app.filmywood.util.CryptLib;
import com.app.filmywood.util.SharedPrefRewardAd;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.varunest.sparkbutton.SparkButton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        TestServer.use(RuntimeEnvironment.getApplication());
        // Set for every test, so the booked-count request that the film screens make gets an
        // answer.
        TestServer.answer("movie_booked", "{\"status\":\"1\",\"message\":\"ok\",\"booked\":\"121\"}");
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Opens the film's page (RunMovieFragment) with this film as its movie_info answer. */
    private static ActivityController<NavigationActivity> openFilmPage(String film) throws Exception {
        // The answer is set before the page is added, so its movie_info request finds this film.
        TestServer.answer("movie_info", asInfo(film));
        ActivityController<NavigationActivity> app = Robolectric.buildActivity(NavigationActivity.class).setup();
        Bundle args = new Bundle();
        args.putString("movieid", "1");
        RunMovieFragment page = new RunMovieFragment();
        page.setArguments(args);
        // commitNow adds the page synchronously, so getView() in the wait below is not null.
        app.get().getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, page).commitNow();
        // The name field fills only after the answer has been read, so an empty name means the
        // page is not ready.
        TestServer.idleUntil(() -> !text(page.getView().findViewById(R.id.movieRunningName)).isEmpty());
        return app;
    }

    // the film item as movie_info sends it
    private static String asInfo(String film) {
        // Replacing "data":[{ with "data":{ and }]} with }} unwraps the one-item list into an
        // object; this relies on the film JSON ending in }]} with a single item.
        return film.replace("\"data\":[{", "\"data\":{").replace("}]}", "}}");
    }

    // a released film whose release time is that minute
    private static String releasedAt(Date when) {
        // The fixture's 18:00 time is swapped for the hour and minute of when, which drops its
        // seconds: a time of 10:15:40 gives a release at 10:15.
        return Fixtures.nowRunning("1", new SimpleDateFormat("dd-MM-yyyy").format(when), "0")
                .replace("\"time\":\"18:00\"", "\"time\":\"" + new SimpleDateFormat("HH:mm").format(when) + "\"");
    }

    private static String started(NavigationActivity activity) {
        // getNextStartedActivity consumes the recorded intent, so each call returns the next
        // launch, or null when nothing else was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    // the release countdown shown, in seconds
    private static long shown(Activity a) {
        // Folds the four fields into seconds: 03, 12, 30, 05 gives ((3*24+12)*60+30)*60+5 =
        // 304205.
        return ((Long.parseLong(text(a.findViewById(R.id.day))) * 24 + Long.parseLong(text(a.findViewById(R.id.hour)))) * 60
                + Long.parseLong(text(a.findViewById(R.id.min)))) * 60 + Long.parseLong(text(a.findViewById(R.id.sec)));
    }

    @Test
    public void cryptLibDecryptsIvAndCipherText() throws Exception {
        // The non-ASCII character at the end checks that the result is decoded as UTF-8.
        String plain = "https://films.test/stream?id=42&lang=hindi-\u0939";
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        // CryptLib is expected to derive its AES key as the SHA-256 of the passphrase, so the test
        // builds the same 32-byte key.
        byte[] key = MessageDigest.getInstance("SHA-256").digest("k3y".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // The input is the 16-byte IV followed by the cipher text, Base64-encoded as a whole,
        // which is the layout decryptCipherTextWithRandomIV reads.
        byte[] all = new byte[16 + body.length];
        System.arraycopy(iv, 0, all, 0, 16);
        System.arraycopy(body, 0, all, 16, body.length);
        assertEquals(plain, new CryptLib().decryptCipherTextWithRandomIV(Base64.getEncoder().encodeToString(all), "k3y"));
        // a film without that link
        assertEquals("", new CryptLib().decryptCipherTextWithRandomIV("", "k3y"));
    }

    @Test
    public void releaseCountdownAndUnknownDate() throws Exception {
        // released in 3 d 12 h 30 m: the timer shows 03 days 12 hours
        Date release = new Date(System.currentTimeMillis() + ((3 * 24 + 12) * 60 + 30) * 60000L);
        // The release is set to the minute, so the countdown is up to a minute short of 3 d 12 h
        // 30 m and still shows 03 days and 12 hours.
        NavigationActivity activity = Fixtures.openNowRunning(Fixtures.nowRunning("1", new SimpleDateFormat("dd-MM-yyyy").format(release), "0")
                .replace("\"time\":\"18:00\"", "\"time\":\"" + new SimpleDateFormat("HH:mm").format(release) + "\""));
        TestServer.idleUntil(() -> text(activity.findViewById(R.id.day)).equals("03"));
        assertEquals("03", text(activity.findViewById(R.id.day)));
        assertEquals("12", text(activity.findViewById(R.id.hour)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layoutTimer).getVisibility());

        // A release date of 01-01-0001 hides both the release-date row and the timer.
        NavigationActivity unknown = Fixtures.openNowRunning(Fixtures.nowRunning("1", "01-01-0001", "0"));
        assertEquals(View.GONE, unknown.findViewById(R.id.linearLayoutReleasedate).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.linear_layoutTimer).getVisibility());

        // restarted with the release moved to 1 d 12 h ahead, Now running and the film's page take a second off a second
        Date later = new Date(System.currentTimeMillis() + (36 * 60 + 30) * 60000L);
        // Both screens first show the 3-day release; the now-running answer and the page's
        // movie_info carry the same film.
        TestServer.answer("now_running", releasedAt(release));
        // Both the now-running screen and the film's page go through the same restart and timing
        // checks.
        for (ActivityController<NavigationActivity> app : Arrays.asList(Robolectric.buildActivity(NavigationActivity.class).setup(),
                openFilmPage(releasedAt(release)))) {
            TestServer.idleUntil(() -> text(app.get().findViewById(R.id.day)).equals("03"));
            // The new answers are set before the restart, so the reload reads the release 1 d 12 h
            // ahead.
            TestServer.answer("now_running", releasedAt(later));
            TestServer.answer("movie_info", asInfo(releasedAt(later)));
            // A full stop and restart makes the screen reload, and day reading 01 shows that the
            // new release was applied.
            app.pause().stop().restart().start().resume();
            TestServer.idleUntil(() -> text(app.get().findViewById(R.id.day)).equals("01"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            // Seconds left to the release, with the release truncated to its minute, less the 60 s
            // the looper was advanced: from (36*60+30)*60 = 131400 s this comes to roughly 131281
            // to 131340 s, and the shown countdown must be within 20 s of it.
            long left = (later.getTime() / 60000 * 60000 - System.currentTimeMillis()) / 1000 - 60;
            assertTrue(shown(app.get()) + " shown, " + left + " left", Math.abs(shown(app.get()) - left) < 20);
        }
    }

    @Test
    public void rewardGateWaitsForTheStoredTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Fixtures.logIn();
        // count_down 1 puts the film behind the stored wait time.
        String film = Fixtures.nowRunning("3", "01-03-2025", "0").replace("\"count_down\":\"0\"", "\"count_down\":\"1\"");
        // The same pattern the block time is stored with, so the stored string parses back to the
        // intended moment.
        SimpleDateFormat stored = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // next ad allowed in 3 m 30 s: the wait popup counts down from 03 minutes, though the stored
        // screenshot index is past the film's two screenshots
        SharedPrefRewardAd.getInstance(app).SaveBlockTimeReward(new RewardModel(stored.format(new Date(System.currentTimeMillis() + 210000))));
        // An index of 5 is past the film's two screenshots, and it must not stop the wait popup
        // from showing.
        SharedPrefRewardAd.getInstance(app).SaveCount(new RewardModel(5));
        NavigationActivity activity = Fixtures.openNowRunning(film);
        // Book opens the wait popup; 210 s left is 3 min 30 s, so minTimer reads 03.
        activity.findViewById(R.id.bookBtn).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        TestServer.idleUntil(() -> text(wait.findViewById(R.id.minTimer)).equals("03"));
        assertEquals("03", text(wait.findViewById(R.id.minTimer)));
        // the poster here and play on the film's page wait too: the film does not start
        activity.findViewById(R.id.poster_frameLayoutClick).performClick();
        // A null result means the poster tap launched no activity.
        assertNull(started(activity));
        NavigationActivity page = openFilmPage(film).get();
        page.findViewById(R.id.playButton).performClick();
        // Play on the film's page opens the wait popup too, which is recognised by its minTimer
        // view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.minTimer));
        assertNull(started(page));

        // the stored time has passed: the reward-ad popup is offered
        SharedPrefRewardAd.getInstance(app).SaveBlockTimeReward(new RewardModel(stored.format(new Date(System.currentTimeMillis() - 60000))));
        // Once the stored time is a minute in the past, Book offers the reward-ad popup, which is
        // recognised by its showAdButton.
        Fixtures.openNowRunning(film).findViewById(R.id.bookBtn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.showAdButton));
    }

    @Test
    public void rewardFilmWithoutCountdownCountsTheStoredAds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Fixtures.logIn();
        String film = Fixtures.nowRunning("3", "01-03-2025", "0");
        // no ad seen yet and a stored screenshot index past the film's screenshots: the film's page offers the ad
        SharedPrefRewardAd.getInstance(app).SaveCount(new RewardModel(5));
        NavigationActivity page = openFilmPage(film).get();
        page.findViewById(R.id.playButton).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.showAdButton));
        assertNull(started(page));

        // all 3 ads seen before the app was started again: the poster and the film's page play the film
        SharedPrefRewardAd.getInstance(app).SaveRewardImpression(new UtilityModel(3));
        // The three impressions are stored before this screen opens, and with them both the poster
        // and the page's play start VideoPlayer.
        NavigationActivity activity = Fixtures.openNowRunning(film);
        activity.findViewById(R.id.poster_frameLayoutClick).performClick();
        assertEquals(VideoPlayer.class.getName(), started(activity));
        page = openFilmPage(film).get();
        page.findViewById(R.id.playButton).performClick();
        assertEquals(VideoPlayer.class.getName(), started(page));
    }

    @Test
    public void rateDialogStarsStopWhenClosed() throws Exception {
        // With the stored video state "end", opening the film's page is expected to show the
        // rating dialog found below.
        SharedPreferencesUtility.getInstance(RuntimeEnvironment.getApplication()).put(SharedPreferencesUtility.Key.video, "end");
        openFilmPage(Fixtures.nowRunning("1", "01-03-2025", "0"));
        Dialog rate = null;
        // Keeps the last shown dialog that holds a rate button.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            rate = d.findViewById(R.id.btnRate) != null ? d : rate;
        }
        // the stars light up every other half second while the dialog shows, and stay as they are once it is closed
        SparkButton star = rate.findViewById(R.id.spark_button);
        // 600 ms covers the first half-second blink, so the star is lit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(star.isChecked());
        rate.findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Had the blinking gone on after Cancel, the star would have changed again within these
        // 600 ms.
        assertTrue(star.isChecked());
    }

    @Test
    public void bookingDateShownAsDayShortMonthYear() throws Exception {
        // A plain Activity hosts the list, so the adapter is checked without the app's own
        // screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ArrayList<MyBookingModel> rows = new ArrayList<>();
        rows.add(new MyBookingModel("Monsoon Express", "", "Drama", "01-03-2025", "Book", "18:00", "B1",
                "2024-03-05", "49", "", "120", "1", "youtube", "vid42"));
        list.setAdapter(new BookingAdapter(rows, activity));
        activity.setContentView(list);
        // Rows are bound only after a layout pass, so the test waits for a child before reading
        // it.
        TestServer.idleUntil(() -> list.getChildCount() > 0);
        // The row's 2024-03-05 booking date must be shown as day, short month and year:
        // 05-Mar-2024.
        assertEquals("05-Mar-2024", ((TextView) list.getChildAt(0).findViewById(R.id.txt_date_booked)).getText().toString());
    }

    @Test
    public void utilitiesTimeFormats() {
        Utilities u = new Utilities();
        // 3725000 ms is 1 h 2 m 5 s, giving "1:02:05"; under an hour the minutes are padded, so
        // 545 s gives "09:05".
        assertEquals("1:02:05", u.milliSecondsToTimer(3725000));
        assertEquals("09:05", u.milliSecondsToTimer(545000));
        // 30000 of 120000 ms is 25 percent; a zero duration gives 0 rather than dividing by zero.
        assertEquals(25, u.getProgressPercentage(30000, 120000));
        assertEquals(0, u.getProgressPercentage(0, 0));
        // 25 percent of 600000 ms is 150000 ms.
        assertEquals(150000, u.progressToTimer(25, 600000));
        // 10 h films: progress * duration passes the int range
        assertEquals(27000000, u.progressToTimer(75, 36000000));
    }
}
