package com.app.filmywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;

import com.app.filmywood.fragments.RunMovieFragment;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.google.android.youtube.player.YouTubePlayer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        TestServer.use(RuntimeEnvironment.getApplication());
        // the reward popup's interval runs on the computation scheduler: drive it by hand
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int image(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    // AD_INTERVAL minutes pass: the video is paused behind the reward popup, and watching the ad closes it
    private void watchAdAfterInterval(YouTubePlayer player) {
        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertFalse(player.isPlaying());
        reward.findViewById(R.id.showAdButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reward.isShowing());
    }

    private static ActivityController<VideoPlayer> play() {
        return opening().visible();
    }

    // the player's screen is up, its YouTube player still initializing
    private static ActivityController<VideoPlayer> opening() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class)
                .putExtra("youtube", "vid42").putExtra("current_position", "")
                .putExtra("video", "youtube").putExtra("tot_booked", "120");
        return Robolectric.buildActivity(VideoPlayer.class, intent).create().start().postCreate(null).resume();
    }

    // opens the film's page and tells whether it offers the rate dialog
    private static boolean filmPageOffersRating() throws Exception {
        TestServer.answer("movie_info", Fixtures.nowRunning("1", "01-03-2025", "0")
                .replace("\"data\":[{", "\"data\":{").replace("}]}", "}}"));
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("movieid", "1");
        args.putString("tot_booked", "120");
        RunMovieFragment page = new RunMovieFragment();
        page.setArguments(args);
        nav.getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, page).commitNow();
        TextView title = page.getView().findViewById(R.id.movieRunningName);
        TestServer.idleUntil(() -> !title.getText().toString().isEmpty());
        assertEquals("Monsoon Express", title.getText().toString());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btnRate) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void playsControlsRewardsAndEnds() throws Exception {
        VideoPlayer activity = play().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the player opens full screen, with no spinner over it
        assertNull(activity.getSupportActionBar());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
        YouTubePlayer player = (YouTubePlayer) field(activity, "youTubePlayer");
        assertEquals("vid42", field(player, "videoId"));
        ImageButton play = activity.findViewById(R.id.play_button);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause, image(play));

        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play, image(play));
        // the looper's clock may have moved a few frames while it played
        int paused = player.getCurrentTimeMillis();
        activity.findViewById(R.id.fast_forward_Image).performClick();
        activity.findViewById(R.id.fast_forward_Image).performClick();
        assertEquals(paused + 30000, player.getCurrentTimeMillis());
        activity.findViewById(R.id.fast_backward_Image).performClick();
        assertEquals(paused + 15000, player.getCurrentTimeMillis());
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause, image(play));

        // after AD_INTERVAL minutes playback pauses behind the reward popup
        watchAdAfterInterval(player);
        assertTrue(player.isPlaying());

        // the video plays on: the remaining time (20 min less the 75 s played) counts down and the seek bar moves
        TextView remaining = activity.findViewById(R.id.movieLengthText);
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(remaining.getText().toString(), remaining.getText().toString().matches("00:18:4[45]"));
        assertEquals(6, seekBar.getProgress());
        // seeking to the end ends the video
        seekBar.setProgress(100);
        activity.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("end", SharedPreferencesUtility.getInstance(activity).getString(SharedPreferencesUtility.Key.video, ""));
        assertTrue(activity.isFinishing());

        // back on the film's page the rate dialog is offered
        assertTrue(filmPageOffersRating());
    }

    @Test
    public void leftEarlyNeverEnds() throws Exception {
        ActivityController<VideoPlayer> controller = play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.get().findViewById(R.id.backImageButton).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25));
        assertEquals("", SharedPreferencesUtility.getInstance(RuntimeEnvironment.getApplication())
                .getString(SharedPreferencesUtility.Key.video, ""));
        assertFalse(filmPageOffersRating());
    }

    @Test
    public void controlsWaitForThePlayerAndAPauseOutlastsTheAd() throws Exception {
        ActivityController<VideoPlayer> controller = opening();
        VideoPlayer activity = controller.get();
        ImageButton play = activity.findViewById(R.id.play_button);
        // pressed before the YouTube player is ready, the controls do nothing
        play.performClick();
        activity.findViewById(R.id.fast_forward_Image).performClick();
        activity.findViewById(R.id.fast_backward_Image).performClick();
        activity.onStopTrackingTouch(activity.findViewById(R.id.seekbar));
        controller.visible();
        shadowOf(Looper.getMainLooper()).idle();
        YouTubePlayer player = (YouTubePlayer) field(activity, "youTubePlayer");
        assertTrue(player.isPlaying());

        // paused by the user, the video stays paused behind the reward popup and after the reward
        play.performClick();
        int paused = player.getCurrentTimeMillis();
        watchAdAfterInterval(player);
        assertFalse(player.isPlaying());
        assertEquals(paused, player.getCurrentTimeMillis());
    }

    @Test
    public void mirroringPopupOnlyOnLiveScreens() throws Exception {
        // the router is one per process and outlives Robolectric's resets: start with a fresh one
        ReflectionHelpers.setStaticField(MediaRouter.class, "sGlobal", null);
        ActivityController<VideoPlayer> left = play();
        left.pause().stop().destroy();
        // an external display is attached: a player already left hears nothing of it
        int display = ShadowDisplayManager.addDisplay("", Display.TYPE_EXTERNAL);
        assertNull(field(left.get(), "AboutUsDialog"));

        // a player still initializing hears of the route: the mirroring popup shows
        ActivityController<VideoPlayer> early = opening();
        MediaRouter router = MediaRouter.getInstance(early.get());
        ((MediaRouter.Callback) field(early.get(), "mMediaRouterCallback")).onRouteSelected(router, router.getSelectedRoute());
        assertTrue(((Dialog) field(early.get(), "AboutUsDialog")).isShowing());
        early.pause().stop().destroy();
        ShadowDisplayManager.removeDisplay(display);
    }
}
