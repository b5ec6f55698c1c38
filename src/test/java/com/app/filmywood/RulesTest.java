package com.app.filmywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.filmywood.Models.MyBookingModel;
import com.app.filmywood.Models.RewardModel;
import com.app.filmywood.adapters.BookingAdapter;
import com.app.filmywood.util.CryptLib;
import com.app.filmywood.util.SharedPrefRewardAd;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        TestServer.use(RuntimeEnvironment.getApplication());
        TestServer.answer("movie_booked", "{\"status\":\"1\",\"message\":\"ok\",\"booked\":\"121\"}");
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void cryptLibDecryptsIvAndCipherText() throws Exception {
        String plain = "https://films.test/stream?id=42&lang=hindi-\u0939";
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] key = MessageDigest.getInstance("SHA-256").digest("k3y".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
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
        NavigationActivity activity = Fixtures.openNowRunning(Fixtures.nowRunning("1", new SimpleDateFormat("dd-MM-yyyy").format(release), "0")
                .replace("\"time\":\"18:00\"", "\"time\":\"" + new SimpleDateFormat("HH:mm").format(release) + "\""));
        TestServer.idleUntil(() -> text(activity.findViewById(R.id.day)).equals("03"));
        assertEquals("03", text(activity.findViewById(R.id.day)));
        assertEquals("12", text(activity.findViewById(R.id.hour)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layoutTimer).getVisibility());

        NavigationActivity unknown = Fixtures.openNowRunning(Fixtures.nowRunning("1", "01-01-0001", "0"));
        assertEquals(View.GONE, unknown.findViewById(R.id.linearLayoutReleasedate).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.linear_layoutTimer).getVisibility());
    }

    @Test
    public void rewardGateWaitsForTheStoredTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Fixtures.logIn();
        String film = Fixtures.nowRunning("3", "01-03-2025", "0").replace("\"count_down\":\"0\"", "\"count_down\":\"1\"");
        SimpleDateFormat stored = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // next ad allowed in 3 m 30 s: the wait popup counts down from 03 minutes
        SharedPrefRewardAd.getInstance(app).SaveBlockTimeReward(new RewardModel(stored.format(new Date(System.currentTimeMillis() + 210000))));
        Fixtures.openNowRunning(film).findViewById(R.id.bookBtn).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        TestServer.idleUntil(() -> text(wait.findViewById(R.id.minTimer)).equals("03"));
        assertEquals("03", text(wait.findViewById(R.id.minTimer)));

        // the stored time has passed: the reward-ad popup is offered
        SharedPrefRewardAd.getInstance(app).SaveBlockTimeReward(new RewardModel(stored.format(new Date(System.currentTimeMillis() - 60000))));
        Fixtures.openNowRunning(film).findViewById(R.id.bookBtn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.showAdButton));
    }

    @Test
    public void bookingDateShownAsDayShortMonthYear() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ArrayList<MyBookingModel> rows = new ArrayList<>();
        rows.add(new MyBookingModel("Monsoon Express", "", "Drama", "01-03-2025", "Book", "18:00", "B1",
                "2024-03-05", "49", "", "120", "1", "youtube", "vid42"));
        list.setAdapter(new BookingAdapter(rows, activity));
        activity.setContentView(list);
        TestServer.idleUntil(() -> list.getChildCount() > 0);
        assertEquals("05-Mar-2024", ((TextView) list.getChildAt(0).findViewById(R.id.txt_date_booked)).getText().toString());
    }

    @Test
    public void utilitiesTimeFormats() {
        Utilities u = new Utilities();
        assertEquals("1:02:05", u.milliSecondsToTimer(3725000));
        assertEquals("09:05", u.milliSecondsToTimer(545000));
        assertEquals(25, u.getProgressPercentage(30000, 120000));
        assertEquals(0, u.getProgressPercentage(0, 0));
        assertEquals(150000, u.progressToTimer(25, 600000));
        // 10 h films: progress * duration passes the int range
        assertEquals(27000000, u.progressToTimer(75, 36000000));
    }
}
