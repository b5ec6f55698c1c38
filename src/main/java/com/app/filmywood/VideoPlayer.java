/*
 * Plays one video full-screen, either through the embedded YouTube player or through
 * BetterVideoPlayer, behind one shared overlay with play/pause, 15-second skip, a seek bar and a
 * back button. onCreate inflates the views, starts the YouTube fragment's initialization and wires
 * the overlay; the videoplay string ("youtube" or "server") decides which player each handler
 * drives. Two self-rescheduling 100 ms Handler tasks, one per player type, keep the seek bar and
 * the remaining-time text current. While Constant.IS_REWARD is set, an Rx timer started in
 * onResume and disposed in onPause pauses playback and shows a non-cancelable popup; its button
 * loads and shows a rewarded ad, whose reward resumes what the timer paused. A MediaRouter
 * callback pauses playback with another popup while the selected route has a presentation display.
 */
package com.app.filmywood;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.app.filmywood.HelperClasses.StaticClasses;
import com.app.filmywood.databinding.CustomRewardVideoAdPopupBinding;
import com.app.filmywood.util.Constant;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.app.filmywood.util.Util;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.halilibo.bettervideoplayer.BetterVideoCallback;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.varunest.sparkbutton.SparkButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the listener for YouTube initialization, playback and state events, for
 * BetterVideoPlayer callbacks and for the seek bar, so all of them read and write the same fields
 * below.
 */
public class VideoPlayer extends AppCompatActivity implements
        YouTubePlayer.OnInitializedListener, BetterVideoCallback, SeekBar.OnSeekBarChangeListener,
        YouTubePlayer.PlaybackEventListener, YouTubePlayer.PlayerStateChangeListener {
    ConstraintLayout constraint_layer;
    BetterVideoPlayer videoPlayer;
    LinearLayout fastbackward, fastForward;
    LinearLayout ll_controller, seekBarLayout;
    LinearLayout backLinearLayout;
    ImageButton fastbackward_Image, fastForward_Image;
    SeekBar seekBar;
    ImageButton playButton, backImageButton;
    TextView movieLengthText, totalViews;
    /**
     * Only doTheAutoRefresh posts to this handler; both player progress loops use mHandler.
     */
    private final Handler handler = new Handler();
    private int seekForwardTime = 15000; // 15 seconds
    private int seekBackwardTime = 15000; // 15 seconds
    /**
     * Used only on the server path, in mUpdateTimeTask and onStopTrackingTouch; the YouTube path
     * computes its percentages inline.
     */
    private Utilities utils;
    private KProgressHUD hud;
    /**
     * Runs both self-rescheduling 100 ms tasks, mUpdateTimeTask and runnable; removeCallbacks on
     * this handler is the only way either loop is stopped.
     */
    private Handler mHandler = new Handler();
    SharedPreferencesUtility utility;
    String uid;
    private YouTubePlayer youTubePlayer;
    /**
     * videoplay selects the active player, and every handler compares it to "server" or "youtube"
     * with String.matches, which for these plain words acts like equals; youtube holds the intent
     * extra passed to loadVideo.
     */
    private String youtube, videoplay;
    /**
     * Subscription of the ad interval timer, replaced on each resume with IS_REWARD set and
     * disposed in onPause so the timer doesn't tick while the activity is paused.
     */
    Disposable disposable;
    YouTubePlayerFragment youTubePlayerFragment;
    String total_booked;
    private MediaRouter mMediaRouter;
    /**
     * Screen-mirroring popup built by updatePresentation, kept so the next route event can dismiss
     * it before building a new one.
     */
    Dialog AboutUsDialog;
    SparkButton spark_button_first, spark_button_second, spark_button_third, spark_button_fourth, spark_button_fifth;

    /**
     * Recreated on every popup button press in initRewardAd, so each attempt loads a fresh ad.
     */
    private RewardedAd rewardedAd;
    Boolean isAdLoaded = true;
    /**
     * Non-cancelable popup shown by the ad timer; it is dismissed only from the ad callbacks and
     * from showRewardAd's not-loaded branch.
     */
    Dialog dialogReward;
    /**
     * Set when the ad timer pauses playback, and cleared when the reward resumes it.
     */
    boolean pausedForAd;

    /**
     * Called from onRewardedAdLoaded, so isLoaded is normally true; the else branch closes the
     * popup without resuming playback and leaves pausedForAd set.
     */
    void showRewardAd() {
        if (rewardedAd.isLoaded()) {

            RewardedAdCallback callback = new RewardedAdCallback() {
                // Hides the loading HUD shown by initRewardAd once the ad is on screen.
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                    hud.dismiss();
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    isAdLoaded = false;
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    // User earned reward. Playback resumes only if the ad timer paused it.
                    if (pausedForAd) {
                        // Cleared before the click, so a later reward can't restart a video the
                        // user paused.
                        pausedForAd = false;
                        // performClick runs playButton's toggle listener, so resuming takes the
                        // same server or YouTube branch that paused the video.
                        playButton.performClick();
                    }
                    dialogReward.dismiss();
                    isAdLoaded = true;
                }

                // Closes the popup without resuming; pausedForAd stays true, so a later reward
                // resumes the video.
                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    // Ad failed to display
                    super.onRewardedAdFailedToShow(adError);
                    isAdLoaded = true;
                    hud.dismiss();
                    dialogReward.dismiss();
                }
            };
            rewardedAd.show(this, callback);
        } else {
            dialogReward.dismiss();
            isAdLoaded = true;
        }

    }

    /**
     * The field is initialized before onCreate, but its callbacks fire only after initRewardAd
     * calls loadAd, by which time hud and dialogReward exist.
     */
    RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            // Ad successfully loaded.
            showRewardAd();
            // Runs right after show is requested; onRewardedAdOpened dismisses the HUD again once
            // the ad appears.
            hud.dismiss();

        }

        // A load failure closes the popup and, as in the failed-to-show path, leaves the video
        // paused.
        @Override
        public void onRewardedAdFailedToLoad(LoadAdError adError) {
            // Ad failed to load.
            super.onRewardedAdFailedToLoad(adError);
            dialogReward.dismiss();
            isAdLoaded = true;
            hud.dismiss();
        }
    };

    /**
     * Runs from the popup's button: shows the HUD, builds a RewardedAd for the ad unit id in
     * resources and starts loading; adLoadCallback carries the flow on to showRewardAd.
     */
    private void initRewardAd() {

        hud.show();
        Log.i("reward loader", " ");
        rewardedAd = new RewardedAd(this,
                getString(R.string.admob_reward_id));
        rewardedAd.loadAd(new AdRequest.Builder().build(), this.adLoadCallback);


    }

    /**
     * All three route events funnel into updatePresentation, which re-reads the selected route
     * instead of using the info argument.
     */
    private MediaRouter.Callback mMediaRouterCallback =
            new MediaRouter.Callback() {

                @Override
                public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {

                    updatePresentation();
                }

                @Override
                public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
                    updatePresentation();

                }

                @Override
                public void onRoutePresentationDisplayChanged(
                        MediaRouter router, MediaRouter.RouteInfo info) {
                    updatePresentation();
                }
            };
    /**
     * Bundle this instance was created with; onSaveInstanceState reads its "orientation" flag to
     * choose the next value, and onPlaying replaces null with an empty bundle.
     */
    Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // Window flags are set before super.onCreate and before setContentView; a saved true
        // forces full screen, a saved false forces non-full-screen, and with no bundle neither
        // call runs.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("orientation")) {
                enableFullScreen();

            } else {
                disableFullScreen();
            }
        }
        super.onCreate(savedInstanceState);

        // hud is still null when passed here; the returned instance is the HUD shown while an ad
        // loads.
        hud = StaticClasses.showProgressDialog(hud, this);
        //for reward
        dialogReward = new Dialog(this);
        mMediaRouter = MediaRouter.getInstance(this);
        CustomRewardVideoAdPopupBinding binding = CustomRewardVideoAdPopupBinding.inflate(LayoutInflater.from(getApplicationContext()));
        dialogReward.setContentView(binding.getRoot());
        // With cancel disabled, neither back nor an outside tap closes the popup, so the ad flow
        // is the way out.
        dialogReward.setCancelable(false);

        binding.showAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRewardAd();
            }
        });

        // requestWindowFeature must come before setContentView, which is why the window setup sits
        // between super.onCreate and the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // FLAG_SECURE keeps the window out of screenshots and screen recordings and off
            // non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_video_player);
        Util.initCommonValues(getApplicationContext());
        // init needs the inflated layout for findViewById and starts the fragment's asynchronous
        // initialization, whose success callback later loads the video.
        init();

        utility = SharedPreferencesUtility.getInstance(this);
        uid = utility.getString(SharedPreferencesUtility.Key.id, "");
        Log.d("uid", uid);
        Intent i = getIntent();
        // Fixed to "youtube" here, so every mode check below takes its YouTube branch.
        videoplay = "youtube";
        // The "current_position" extra is the source URI handed to startVideoPlay; only its server
        // branch reads it.
        String movie_link = i.getStringExtra("current_position");
        String total_booked = i.getStringExtra("tot_booked");
        youtube = i.getStringExtra("youtube");
        try {
            if (total_booked != null || total_booked.equals("")) {
                totalViews.setText(total_booked);

            } else {
                totalViews.setText("");

            }
        } catch (Exception e) {
            e.printStackTrace();
            totalViews.setText("");
        }

        utils = new Utilities();
        // Listeners
        seekBar.setOnSeekBarChangeListener(this);
        // Wires every overlay listener; in server mode it also starts BetterVideoPlayer.
        startVideoPlay(movie_link);
        // Only the player that videoplay selects stays visible.
        if (videoplay.matches("server")) {

            youTubePlayerFragment.getView().setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);

        } else if (videoplay.matches("youtube")) {
            youTubePlayerFragment.getView().setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);

        }
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayer.this.onBackPressed();
                // Applies the enter/exit animation pair to the transition started by
                // onBackPressed.
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }
    @Override
    public void onRestoreInstanceState(Bundle state) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception ignored) {
        }
    }

    /**
     * Flips the "orientation" flag on each save: no bundle saves true, a saved true saves false, a
     * saved false or missing key saves true. Example: first launch saves true; the recreated
     * instance sees true in onCreate, goes full screen and saves false; the next one sees false.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (savedInstanceState == null) {
            outState.putBoolean("orientation", true);
        } else {
            if (savedInstanceState.getBoolean("orientation")) {
                outState.putBoolean("orientation", false);

            } else {
                outState.putBoolean("orientation", true);

            }
        }
    }


    public void enableFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * setFlags with this mask sets only the force bit and leaves FLAG_FULLSCREEN as it was.
     */
    public void disableFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Only the server branch uses movie_link; the listeners set up after it run in both modes and
     * read videoplay again on each click, so the mode is decided at click time.
     */
    private void startVideoPlay(String movie_link) {
        if (videoplay.matches("server")) {
            videoPlayer.reset();
            videoPlayer.setCallback(this);
            videoPlayer.setSource(Uri.parse(movie_link));
            videoPlayer.setAutoPlay(true);
            videoPlayer.enableSwipeGestures();
            // The library's own controls are disabled so the overlay's buttons and seek bar are
            // the visible controls.
            videoPlayer.disableControls();
            videoPlayer.enableSwipeGestures(getWindow());
            videoPlayer.start();
            seekBar.setProgress(0);
            // The seek bar works in percent, 0 to 100, the same scale as the YouTube path's
            // progressPercent.
            seekBar.setMax(100);
            // Updating progress bar
            updateProgressBar();
        }
        // Does nothing until onInitializationSuccess has set youTubePlayer; the icon shows pause
        // while playing and play while paused, the action a tap on playButton would take.
        constraint_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youTubePlayer != null) {
                    if (youTubePlayer.isPlaying()) {
                        playButton.setImageResource(R.drawable.pause);
                        playButton.setVisibility(View.VISIBLE);
                        fastForward.setVisibility(View.VISIBLE);
                        fastbackward.setVisibility(View.VISIBLE);
                        seekBarLayout.setVisibility(View.VISIBLE);
                        backLinearLayout.setVisibility(View.VISIBLE);
                        // Each tap posts its own hide, 5000 ms later, on a new Handler bound to
                        // the main thread's looper.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Hide the controls again after 5 seconds
                                playButton.setVisibility(View.GONE);
                                fastForward.setVisibility(View.GONE);
                                fastbackward.setVisibility(View.GONE);
                                seekBarLayout.setVisibility(View.GONE);
                                backLinearLayout.setVisibility(View.GONE);
                            }
                        }, 5000);

                    } else {
                        playButton.setImageResource(R.drawable.play);
                        playButton.setVisibility(View.VISIBLE);
                        fastForward.setVisibility(View.VISIBLE);
                        fastbackward.setVisibility(View.VISIBLE);
                        seekBarLayout.setVisibility(View.VISIBLE);
                        seekBarLayout.setVisibility(View.VISIBLE);
                        backLinearLayout.setVisibility(View.VISIBLE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Hide the controls again after 5 seconds
                                playButton.setVisibility(View.GONE);
                                fastForward.setVisibility(View.GONE);
                                fastbackward.setVisibility(View.GONE);
                                seekBarLayout.setVisibility(View.GONE);
                                backLinearLayout.setVisibility(View.GONE);
                            }
                        }, 5000);

                    }
                }

            }
        });
        // Tapping the player shows the controls for a few seconds
        videoPlayer.setOnClickListener(new View.OnClickListener() {
            // Same overlay logic for BetterVideoPlayer, keyed on videoPlayer.isPlaying instead.
            @Override
            public void onClick(View view) {
                if (videoPlayer.isPlaying()) {
                    playButton.setImageResource(R.drawable.pause);
                    playButton.setVisibility(View.VISIBLE);
                    fastForward.setVisibility(View.VISIBLE);
                    fastbackward.setVisibility(View.VISIBLE);
                    seekBarLayout.setVisibility(View.VISIBLE);
                    backLinearLayout.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Hide the controls again after 5 seconds
                            playButton.setVisibility(View.GONE);
                            fastForward.setVisibility(View.GONE);
                            fastbackward.setVisibility(View.GONE);
                            seekBarLayout.setVisibility(View.GONE);
                            backLinearLayout.setVisibility(View.GONE);
                        }
                    }, 5000);

                } else {
                    playButton.setImageResource(R.drawable.play);
                    playButton.setVisibility(View.VISIBLE);
                    fastForward.setVisibility(View.VISIBLE);
                    fastbackward.setVisibility(View.VISIBLE);
                    seekBarLayout.setVisibility(View.VISIBLE);
                    seekBarLayout.setVisibility(View.VISIBLE);
                    backLinearLayout.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Hide the controls again after 5 seconds
                            playButton.setVisibility(View.GONE);
                            fastForward.setVisibility(View.GONE);
                            fastbackward.setVisibility(View.GONE);
                            seekBarLayout.setVisibility(View.GONE);
                            backLinearLayout.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            }
        });
        // Toggles play/pause
        playButton.setOnClickListener(new View.OnClickListener() {
            // In YouTube mode only the play branch sets the icon here; the pause icon change comes
            // from onPaused, and onPlaying later switches play to pause.
            @Override
            public void onClick(View view) {
                if (videoplay.matches("server")) {
                    if (videoPlayer.isPlaying()) {
                        if (videoPlayer != null) {
                            videoPlayer.pause();
                            // Changing button image to play button
                            playButton.setImageResource(R.drawable.play);
                        }
                    } else {
                        // Resume video
                        if (videoPlayer != null) {
                            videoPlayer.start();
                            // Changing button image to pause button
                            playButton.setImageResource(R.drawable.pause);
                        }
                    }
                } else if (videoplay.matches("youtube") && youTubePlayer != null) {
                    if (youTubePlayer.isPlaying()) {
                        youTubePlayer.pause();
                    } else {
                        playButton.setImageResource(R.drawable.play);
                        youTubePlayer.play();
                    }

                }

            }
        });
        // Server mode clamps to the duration: at 110000 of 120000 ms, 125000 is past the end, so
        // it seeks to 120000. The YouTube branch passes position plus 15000 as is.
        fastForward_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoplay.matches("server")) {

                    // get current video position
                    int currentPosition = videoPlayer.getCurrentPosition();
                    // check if seekForward time is lesser than video duration
                    if (currentPosition + seekForwardTime <= videoPlayer.getDuration()) {
                        // forward video
                        videoPlayer.seekTo(currentPosition + seekForwardTime);
                    } else {
                        // forward to end position
                        videoPlayer.seekTo(videoPlayer.getDuration());
                    }
                } else if (videoplay.matches("youtube") && youTubePlayer != null) {
                    int currentPosition = youTubePlayer.getCurrentTimeMillis();
                    youTubePlayer.seekToMillis(currentPosition + seekForwardTime);
                }
            }
        });

        // Server mode clamps at zero: at 10000 ms, 10000 − 15000 = −5000, so it seeks to 0. The
        // YouTube branch passes the difference as is.
        fastbackward_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoplay.matches("server")) {
                    // get current video position
                    int currentPosition = videoPlayer.getCurrentPosition();
                    // check if seekBackward time is greater than 0 sec
                    if (currentPosition - seekBackwardTime >= 0) {
                        // rewind video
                        videoPlayer.seekTo(currentPosition - seekBackwardTime);
                    } else {
                        // backward to starting position
                        videoPlayer.seekTo(0);
                    }

                } else if (videoplay.matches("youtube") && youTubePlayer != null) {
                    int currentPosition = youTubePlayer.getCurrentTimeMillis();
                    youTubePlayer.seekToMillis(currentPosition - seekBackwardTime);

                }
            }
        });
    }

    /**
     * Must run after setContentView; binds the overlay views and starts YouTube initialization
     * with this as the listener, so onInitializationSuccess or onInitializationFailure follows
     * asynchronously.
     */
    private void init() {
        fastbackward = findViewById(R.id.fast_backward);
        fastForward = findViewById(R.id.fast_forward);
        ll_controller = findViewById(R.id.ll_controller);
        fastbackward_Image = findViewById(R.id.fast_backward_Image);
        fastForward_Image = findViewById(R.id.fast_forward_Image);
        playButton = findViewById(R.id.play_button);
        backImageButton = findViewById(R.id.backImageButton);
        totalViews = findViewById(R.id.totalViews);

        movieLengthText = findViewById(R.id.movieLengthText);
        seekBarLayout = findViewById(R.id.seekBarLayout);
        seekBar = findViewById(R.id.seekbar);
        videoPlayer = findViewById(R.id.player);
        backLinearLayout = findViewById(R.id.backLinearLayout);
        constraint_layer = findViewById(R.id.constraint_layer);

        // YouTubePlayerFragment is a framework android.app.Fragment, so it is looked up through
        // getFragmentManager, not the support manager.
        youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.video_view_single_video);
        Log.d("YoutybeKeyVideoPLayer", "const_YOUTUBE_KEY");
        youTubePlayerFragment.initialize("const_YOUTUBE_KEY", this);

    }

    /**
     * These BetterVideoPlayer lifecycle callbacks do nothing; server progress comes from polling
     * in mUpdateTimeTask.
     */
    @Override
    public void onStarted(BetterVideoPlayer player) {
    }

    @Override
    public void onPaused(BetterVideoPlayer player) {
    }

    @Override
    public void onPreparing(BetterVideoPlayer player) {
    }

    @Override
    public void onPrepared(BetterVideoPlayer player) {
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onError(BetterVideoPlayer player, Exception e) {
    }

    /**
     * Shows the seek bar row when the server video ends, whatever the overlay's hide timer did.
     */
    @Override
    public void onCompletion(BetterVideoPlayer player) {
        seekBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {
    }

    /**
     * Schedules the first run only; the task reschedules itself, so one call keeps it running
     * until removeCallbacks.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Updates the remaining time and progress while the server video plays.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Shows remaining time, not elapsed: total minus current, e.g. 120000 − 30000 = 90000 ms.
        public void run() {
            long totalDuration = videoPlayer.getDuration();
            long currentDuration = videoPlayer.getCurrentPosition();
            // Displaying remaining time
            movieLengthText.setText("" + utils
                    .milliSecondsToTimer(totalDuration - currentDuration));
            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            seekBar.setProgress(progress);
            // Running this again after 100 milliseconds
            mHandler.postDelayed(this, 100);

        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Stops the server loop so it doesn't move the thumb while the user drags; onStopTrackingTouch
     * restarts it.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Server mode removes the task again before seeking, then restarts it through
     * updateProgressBar.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (videoplay.matches("server")) {
            mHandler.removeCallbacks(mUpdateTimeTask);
            int totalDuration = videoPlayer.getDuration();
            int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
            videoPlayer.seekTo(currentPosition);
            updateProgressBar();
        } else if (videoplay.matches("youtube") && youTubePlayer != null) {
            // Get the total duration of the video and seek to the seekbar position
            int totalDuration = youTubePlayer.getDurationMillis();
            // Maps percent to milliseconds: progress 25 of a 120000 ms video gives 120000 * 25 /
            // 100 = 30000; multiplying first avoids integer division turning 25 / 100 into 0.
            int currentPosition = totalDuration * seekBar.getProgress() / 100;
            youTubePlayer.seekToMillis(currentPosition);
        }
    }

    /**
     * Pauses the server player and stops the ad timer; the YouTube player is not paused here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.pause();
        // disposable is null until a resume has run with IS_REWARD set.
        if (disposable != null) {

            disposable.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming doesn't restart the server player; the user presses play again.
        videoPlayer.pause();
        if (Constant.IS_REWARD) {

            // Observable.interval first emits after one full period, so the popup first appears
            // AD_INTERVAL minutes after each resume; Long.parseLong throws NumberFormatException
            // if AD_INTERVAL isn't a whole number. observeOn delivers ticks on the main thread so
            // the handler can touch views.
            disposable = Observable.interval(Long.parseLong(Constant.AD_INTERVAL), TimeUnit.MINUTES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isWatchingStarts -> {
                        // Toggles playback to pause it, if it is playing, before showing the
                        // popup. A video the user paused stays paused.
                        if (videoplay.matches("server") ? videoPlayer.isPlaying()
                                : youTubePlayer != null && youTubePlayer.isPlaying()) {
                            pausedForAd = true;
                            playButton.performClick();
                        }
                        Log.i("show", "dialog");
                        // The popup shows on every tick, even when the user had already paused the
                        // video.
                        dialogReward.show();
                    });
        }
        // Matches routes that can carry live video; the callback is added on each resume and
        // removed in onDestroy.
        MediaRouteSelector mediaRouteSelector = new MediaRouteSelector.Builder()
                // These are the framework-supported intents
                .addControlCategory(MediaControlIntent.CATEGORY_LIVE_VIDEO)
                .build();
        mMediaRouter.addCallback(mediaRouteSelector, mMediaRouterCallback);
    }

    /**
     * The router outlives the activity, so it stops calling it here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMediaRouter.removeCallback(mMediaRouterCallback);
    }

    /**
     * CHROMELESS removes YouTube's own controls, leaving the activity's overlay. The play icon set
     * before play is switched to pause by onPlaying once the video runs.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        this.youTubePlayer = youTubePlayer;

        youTubePlayer.loadVideo(youtube);
        this.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        this.youTubePlayer.setPlaybackEventListener(this);
        this.youTubePlayer.setPlayerStateChangeListener(this);
        playButton.setImageResource(R.drawable.play);
        this.youTubePlayer.play();
        // One immediate progress read; the 100 ms loop starts from onPlaying.
        displayCurrentTime();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
    }

    /**
     * Before the duration is known it is 0, and the division throws; the catch skips that update.
     * Example: 30000 of 120000 ms gives progressPercent = 25, a 0–100 percentage. The int product
     * 100 * position overflows past about 21474836 ms.
     */
    private void displayCurrentTime() {
        try {
            if (null == youTubePlayer)
                return;
            String formattedTime = formatTime(youTubePlayer.getDurationMillis()
                    - youTubePlayer.getCurrentTimeMillis());
            int progressPercent = 100 * youTubePlayer.getCurrentTimeMillis() / youTubePlayer.getDurationMillis();
            seekBar.setProgress(progressPercent);
            movieLengthText.setText(formattedTime);

        } catch (Exception ignored) {
        }
    }

    /**
     * Example: 3725000 ms gives 3725 s, 62 min and 1 h, so "1:02:05"; under an hour the hour part
     * is the literal "00:", e.g. 65000 ms gives "00:01:05".
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        String time = (hours == 0 ? "00:" : hours + ":") + String.format("%02d:%02d", minutes % 60, seconds % 60);
        return time;
    }

    @Override
    public void onLoaded(String s) {
    }

    @Override
    public void onAdStarted() {

    }

    /**
     * Starts the YouTube progress loop. The empty Bundle sends onSaveInstanceState to its non-null
     * branch, where the missing key reads false and true is saved.
     */
    @Override
    public void onPlaying() {
        mHandler.postDelayed(runnable, 100);
        displayCurrentTime();
        playButton.setImageResource(R.drawable.pause);
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
    }

    /**
     * removeCallbacks drops every queued posting of runnable, so loops posted by both onPlaying
     * and onSeekTo stop together.
     */
    @Override
    public void onPaused() {
        playButton.setImageResource(R.drawable.play);
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void onStopped() {
        playButton.setImageResource(R.drawable.play);
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void onBuffering(boolean isBuffering) {
    }

    /**
     * Polls the YouTube player every 100 ms; the catch inside displayCurrentTime means an unknown
     * duration doesn't stop the rescheduling.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            displayCurrentTime();
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Posts runnable again after a seek; onPaused and onStopped remove every queued copy.
     */
    @Override
    public void onSeekTo(int newPositionMillis) {
        mHandler.postDelayed(runnable, 100);
    }

    /**
     * Shows the total length in hours and minutes until the progress updates replace it with the
     * remaining time.
     */
    @Override
    public void onLoading() {
        movieLengthText.setText(convertDuration(youTubePlayer.getDurationMillis()));
    }

    /**
     * Example: 5400000 ms gives 90 minutes, 90 % 60 = 30, and 1 hour, so "1h 30m ". Hours wrap at
     * 24, so 25 hours shows as 1h.
     */
    public String convertDuration(long duration) {
        int minutes = (int) (duration / 60000);
        minutes = minutes % 60;
        int hours = (int) (duration / 3600000);
        hours = hours % 24;
        return hours + "h " + minutes + "m ";
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

    }

    @Override
    public void onVideoStarted() {
        displayCurrentTime();
    }

    /**
     * Writes "end" under Key.video before leaving, so the value is stored before onBackPressed
     * closes the activity.
     */
    @Override
    public void onVideoEnded() {
        Log.d("YoutubeVideo", "VideoEnd");
        utility.put(SharedPreferencesUtility.Key.video, "end");
        onBackPressed();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private void doTheAutoRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (spark_button_first.isChecked()) {
                    spark_button_first.setChecked(false);
                } else {
                    spark_button_first.setChecked(true);
                    spark_button_first.playAnimation();
                }
                if (spark_button_second.isChecked()) {
                    spark_button_second.setChecked(false);
                } else {
                    spark_button_second.setChecked(true);
                    spark_button_second.playAnimation();
                }
                if (spark_button_third.isChecked()) {
                    spark_button_third.setChecked(false);
                } else {
                    spark_button_third.setChecked(true);
                    spark_button_third.playAnimation();
                }
                if (spark_button_fourth.isChecked()) {
                    spark_button_fourth.setChecked(false);
                } else {
                    spark_button_fourth.setChecked(true);
                    spark_button_fourth.playAnimation();
                }
                if (spark_button_fifth.isChecked()) {
                    spark_button_fifth.setChecked(false);
                } else {
                    spark_button_fifth.setChecked(true);
                    spark_button_fifth.playAnimation();
                }
                doTheAutoRefresh();
            }
        }, 500);
    }

    /**
     * Runs on every route select, unselect and display change, building a new popup in place of
     * the earlier one each time a presentation display is present.
     */
    private void updatePresentation() {
        // Block playback with a popup while the selected route mirrors to a presentation display
        MediaRouter.RouteInfo route = mMediaRouter.getSelectedRoute();
        // getPresentationDisplay is non-null only while the selected route has a display that can
        // host a presentation.
        Display presentationDisplay = route.getPresentationDisplay();
        if (presentationDisplay != null) {
            // Only the YouTube player is paused here.
            if (youTubePlayer != null) {
                youTubePlayer.pause();
            }
            playButton.setImageResource(R.drawable.play);

            // An earlier popup is dismissed first, so repeated route events leave one popup on
            // screen.
            if (AboutUsDialog != null) {
                AboutUsDialog.dismiss();
            }
            AboutUsDialog = new Dialog(VideoPlayer.this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Objects.requireNonNull(AboutUsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            AboutUsDialog.setContentView(R.layout.screen_mirror_pop_up);

            AboutUsDialog.setCancelable(false);
            // The close button is the only exit, and it finishes the activity; this method never
            // dismisses the popup when the display goes away.
            AboutUsDialog.setCanceledOnTouchOutside(false);

            Button close_button = AboutUsDialog.findViewById(R.id.close_popup_button);

            close_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AboutUsDialog.dismiss();
                    finish();

                }
            });

            AboutUsDialog.show();
        }
    }

}
