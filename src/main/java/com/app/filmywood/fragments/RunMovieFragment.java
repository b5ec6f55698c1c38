/*
 * Shows the detail screen for one movie and decides what a tap on play, book or trailer does:
 * stream it, open login, start a payment order, or send the user through a rewarded-ad gate first.
 * onCreateView reads the movie id from the arguments and registers for rewarded-ad events. onStart
 * builds the progress HUD and calls linkPlay, which posts to the movie-info endpoint, fills the
 * many String fields from the JSON, binds the views, attaches the click listeners through
 * gotoWatchMovie, starts the release countdown and schedules a periodic booked-count poll. The
 * click handlers and the ad callbacks read those fields together with reward counters kept in
 * SharedPrefRewardAd. onPause, onResume and onDestroy stop the audio player, handlers, timers and
 * URL extraction.
 */
package com.app.filmywood.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.filmywood.Activities.PaymentActivity;
import com.app.filmywood.HelperClasses.StaticClasses;
import com.app.filmywood.HelperClasses.StaticVolleyClasses;
import com.app.filmywood.Models.MovieBookedModel;
import com.app.filmywood.Models.RewardModel;
import com.app.filmywood.Models.UserSharedPref;
import com.app.filmywood.Models.UtilityModel;
import com.app.filmywood.R;
import com.app.filmywood.SignupActivity;
import com.app.filmywood.VideoPlayer;
import com.app.filmywood.VolleyPacks.URLS;
import com.app.filmywood.VolleyPacks.VolleySingleton;
import com.app.filmywood.adapters.PictureAdapter;
import com.app.filmywood.player.MainVideoPlayer;
import com.app.filmywood.retrofit.ApiClient;
import com.app.filmywood.retrofit.ApiInterface;
import com.app.filmywood.util.Constant;
import com.app.filmywood.util.CryptLib;
import com.app.filmywood.util.GetUrlAync;
import com.app.filmywood.util.NetworkUtility;
import com.app.filmywood.util.SharedPrefForMovieBooked;
import com.app.filmywood.util.SharedPrefRewardAd;
import com.app.filmywood.util.SharedPreferenceManager;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ohoussein.playpause.PlayPauseView;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.varunest.sparkbutton.SparkButton;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.crypto.NoSuchPaddingException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Registers itself as the rewarded-video listener on mAd in onCreateView, so onRewarded and
 * onRewardedVideoAdClosed drive the reward gate that the type "3" click paths open.
 */
public class RunMovieFragment extends Fragment implements RewardedVideoAdListener {

    /**
     * Root view inflated in onCreateView; init looks up most widgets from it, so init must run
     * only after inflation.
     */
    View mView;
    TextView dayText, hourText, minText, secText, movieRunningReleasingDateText, movieRunningAfterAmountText, movieRunningCurrentPriceText;
    TextView movieRunningNameText, movieRunningTypeText, totalBookedText, movieRunningSynopsisText,
            movieRunningFormatText, movieRunningLanguageText, movieRunningLengthText, movieRunningPreBookingText;
    TextView releasingTime;
    /**
     * Pre-booking caption from "book_title"; when null or empty, linkPlay hides the pre-book
     * layout.
     */
    String bookTitle;
    String emailUser;
    String strDate;
    /**
     * Pattern dd-MM-yyyy HH:mm:ss, the same layout used for release times and the stored reward
     * cooldown time.
     */
    SimpleDateFormat mdformat;
    /**
     * Endpoint for the click log; set to URLS.url_click_book just before each bookAndWatchLink
     * call.
     */
    String dynamicUrl;
    /**
     * Booked count from the movie-info "tot_booked" key; shown as the view count in the reward and
     * ad dialogs.
     */
    String totalBooked;
    /**
     * Latest count from movie_booked; passed as the "tot_booked" extra to the payment and player
     * screens, and stays null until the first poll answers.
     */
    String booked;
    ImageView movieRunningImage;
    String audio;
    /**
     * Id read from the fragment arguments and sent as "movie_id" in the movie-info request; later
     * requests use movieid from the response instead.
     */
    String movie_id;
    Button bookBtn;
    /**
     * Type code from "movie_type". The click handlers branch on "1" (play or release alert), "3"
     * (rewarded-ad gate), "6" (ad dialog, play button only) and any other value (payment check);
     * linkPlay rewrites "0" to "1" when the user's movie list contains this movie.
     */
    String free_or_paid_movieType;
    String details;
    String sinopsis;
    /**
     * Sell price; when null or empty, linkPlay hides the rupee and release-and-now layouts.
     */
    String currentPrice;
    /**
     * Stored user id, read in onStart before linkPlay so its request parameters can include it.
     */
    String uid;
    SharedPreferencesUtility utility;
    String realPrice;
    String clickTrailer;
    /**
     * Label for the book button; runGenerateOrder also takes the payment amount from it by keeping
     * only its digits.
     */
    String buttonName;
    ProgressBar homeProgress;
    LinearLayout playButton, linearLayoutReleasedate, linear_layoutprebook,
            linear_layoutTimer, linear_layoutRupees;
    /**
     * Release status from the response "status" field; "1" lets the play paths open the player,
     * any other value shows the release alert instead.
     */
    String relased_or_not_String;
    String movieid;
    /**
     * Tab code; "0" makes gotoWatchMovie start the audio clip as soon as the screen binds.
     */
    String tabselected;
    /**
     * Trailer source from "fplex_srt"; together with trailerUrl it decides whether the trailer
     * button is shown, and it is the first argument loadUrl gets for trailers.
     */
    String youtube_trailer;
    private String ad_poster;
    /**
     * Movie source decrypted from "fplex_lng"; an empty value makes loadUrl fall back to movieUrl
     * with the in-app player.
     */
    String youtube_movie;
    /**
     * Milliseconds left on the reward cooldown; each tick of countDownTimerReward takes 1000 from
     * it.
     */
    long differenceReward;
    TextView text_play_but;
    private String mobile_no;
    String video;
    String total_booked;
    String movieUrl;
    /**
     * Toggle icon for the audio clip; its state is flipped by hand on each PlayAudio call.
     */
    PlayPauseView playAudio;
    String poster_1, poster_2, poster_3, poster_4;
    /**
     * Release day from "release_on" in dd-MM-yyyy form; linkPlay joins it with the time to build
     * the string checkForBlock2 parses.
     */
    String releaseDate, dayString, hrString, minString, secString;
    LinearLayout playButtonImage;
    ImageView screenShot1, screenShot2, screenShot3, screenShot4;
    /**
     * Runs m_Runnable for the booked-count poll; linkPlay replaces it on each successful load
     * after removing the old callback.
     */
    Handler mHandler;
    /**
     * Drives the star animation in the rating dialog; cleared when that dialog is dismissed and in
     * onDestroy.
     */
    private final Handler handler = new Handler();
    /**
     * checkCountDown "1" turns on a five-minute wait between rewarded ads; rewardCountDown is the
     * number of ads required, parsed with Integer.parseInt on each use, so a non-numeric value
     * throws NumberFormatException there.
     */
    String checkCountDown, rewardCountDown;
    LinearLayout paytm_logo2;
    /**
     * Cooldown milliseconds computed in the click handlers, or fixed at 300000 after a reward.
     */
    long diff;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Screenshot URLs shared by the PictureAdapter list and the reward dialogs, which pick one by
     * rewardImageCountPosition; linkPlay clears and refills it on each load.
     */
    private ArrayList<String> images = new ArrayList<>();
    String title = null;
    RelativeLayout relativeLayout;
    /**
     * Audio player; stopPlaying releases it and sets it to null, so code that touches it checks
     * for null first or runs only while isPLAYING is true.
     */
    MediaPlayer mp;
    /**
     * bookAndWatchLink is sent only while this is null or empty.
     */
    String clickWatch = "";
    String trailerUrl;
    /**
     * Milliseconds until release; the release CountDownTimer reads and decrements this field
     * itself on each tick.
     */
    long difference = 0;
    private CountDownTimer countDownTimerReward;
    /**
     * "server" when either trailerUrl or movieUrl is non-empty, "youtube" when both are empty and
     * a youtube source exists; passed to PaymentActivity as the "video" extra and left unchanged
     * otherwise.
     */
    String Video_play;
    /**
     * Stored block time; onFinish of the release countdown resets it to empty and saves that.
     */
    String timerTime = "";
    TickerView tickerView;
    KProgressHUD hud;
    CountDownTimer mCountDownTimer;
    /**
     * True between PlayAudio starting the clip and any stop; PlayAudio uses it as a toggle, and
     * each dialog that opens clears it and stops the clip.
     */
    boolean isPLAYING = false;
    /**
     * Cooldown end time read from SharedPrefRewardAd in dd-MM-yyyy HH:mm:ss form; empty means no
     * wait is pending.
     */
    private String timeToStartReward;

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Count of rewarded ads the user has watched, persisted through SharedPrefRewardAd; the gate
     * stays shut while it is below rewardCountDown.
     */
    int impressionReward;
    /**
     * Index into images for the picture shown in the reward dialogs; onRewarded advances it and
     * wraps it to 0 after the last index.
     */
    int rewardImageCountPosition;
    private static final String TAG = "MainActivity";
    String userPoints = "0";
    /**
     * Rewarded-video instance from MobileAds, created in onCreateView with this fragment as its
     * listener.
     */
    RewardedVideoAd mAd;
    LinearLayout linear_layoutonReleaseAndNow;
    private String total_views;
    TextView powerplaytext;


    /**
     * Movie ids owned by the user, filled by firstRunLogin; linkPlay compares movieid against it
     * to mark a type "0" movie as owned.
     */
    ArrayList<String> movieIDArrayList = new ArrayList<>();
    String passwordUser;
    private String email = "";
    GetUrlAync urlExtract;
    private String show_button;
    private Boolean paymentMade = false;
    Date currentDate;

    /**
     * Five star buttons of the rating dialog, assigned when rateusDialog runs; doTheAutoRefresh
     * dereferences them, so it must start only after that.
     */
    SparkButton spark_button_first,spark_button_second,spark_button_third,spark_button_fourth,spark_button_fifth;

    public RunMovieFragment() {
// required empty constructor
    }

    /**
     * Keeps the flag in paymentMade.
     */
    public RunMovieFragment(Boolean paymentMade) {
        this.paymentMade = paymentMade;
    }

    /**
     * Inflates the layout, reads the arguments, binds views and prepares the rewarded ad; the
     * network load itself happens later in onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Set on the host activity's window, so screenshots and screen recording are blocked for
        // that whole window, and the flag stays after this fragment goes.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        mView = inflater.inflate(R.layout.fragment_run_movie, container, false);
        Bundle bundle = this.getArguments();
        // Without arguments movie_id stays null and the user only sees a toast; linkPlay still
        // runs from onStart with that null id.
        if (bundle != null) {
            movie_id = bundle.getString("movieid");
            total_booked = bundle.getString("tot_booked");
        } else {
            Toast.makeText(getActivity(), "Some Problem Occurred", Toast.LENGTH_SHORT).show();
        }

        // Must follow the inflate call, since every lookup in init goes through mView.
        init();
        // Reads the saved block time from SharedPreferenceManager into timerTime.
        timerTime = SharedPreferenceManager.getInstance(getActivity()).getUserBllockTime().getBlock_time();

        // The listener is set before loadAd so the loaded and failed callbacks reach this
        // fragment.
        mAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        mAd.setRewardedVideoAdListener(this);

        loadAd();


        Calendar cdate = Calendar.getInstance();
        // Captures the moment the view was created as text in the shared dd-MM-yyyy HH:mm:ss
        // layout.
        mdformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        strDate = mdformat.format(cdate.getTime());


        return mView;
    }

    /**
     * Rating prompt opened from onStart when the stored video flag is "end"; it cannot be
     * dismissed by back or outside taps, only through its two buttons.
     */
    private void rateusDialog() {
        final Dialog AboutUsDialog = new Dialog(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(AboutUsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        }

        AboutUsDialog.setContentView(R.layout.rate);
        AboutUsDialog.setCancelable(false);
        AboutUsDialog.setCanceledOnTouchOutside(false);

        final Button btnRate = AboutUsDialog.findViewById(R.id.btnRate);
        final Button btnCancel = AboutUsDialog.findViewById(R.id.btnCancel);

        spark_button_first = AboutUsDialog.findViewById(R.id.spark_button);
        spark_button_second = AboutUsDialog.findViewById(R.id.spark_button_second);
        spark_button_third = AboutUsDialog.findViewById(R.id.spark_button_third);
        spark_button_fourth = AboutUsDialog.findViewById(R.id.spark_button_fourth);
        spark_button_fifth = AboutUsDialog.findViewById(R.id.spark_button_fifth);


        // The stars are disabled so the user cannot tap them; they only blink through
        // doTheAutoRefresh.
        spark_button_first.setEnabled(false);
        spark_button_second.setEnabled(false);
        spark_button_third.setEnabled(false);
        spark_button_fourth.setEnabled(false);
        spark_button_fifth.setEnabled(false);
        // Starts the blinking loop only after all five buttons are assigned above, since the
        // runnable dereferences them.
        doTheAutoRefresh();



        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Clears the video flag so the next onStart no longer matches "end" and the prompt
                // does not reappear.
                utility.put(SharedPreferencesUtility.Key.video, "");

                // Builds the Play Store listing link from this app's own package name.
                final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);

                AboutUsDialog.cancel();

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutUsDialog.cancel();
            }
        });

        // Any way the dialog closes ends the star loop, because the runnable otherwise keeps
        // posting itself.
        AboutUsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Passing null removes every callback and message on handler, which only this
                // dialog uses.
                handler.removeCallbacksAndMessages(null);
            }
        });
        AboutUsDialog.show();

    }

    /**
     * Each run posts the next one before returning, so the loop continues until handler is cleared
     * on dismiss or in onDestroy.
     */
    private void doTheAutoRefresh() {

        // toggles the rating stars every half second
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each star flips: checked ones uncheck, unchecked ones check and play their
                // animation, so all five blink in step when they start in the same state.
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
     * playButtonImage is looked up here rather than in init; linkPlay and relativeLayoutOnClick
     * use it, and they run only after onStart, which follows this call.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        relativeLayout = view.findViewById(R.id.thumbnailView);
        playButtonImage = view.findViewById(R.id.playButtonImage);
    }

    /**
     * Requests a rewarded ad unless one is already loaded; called at start, after an ad closes and
     * after a failed show attempt.
     */
    private void loadAd() {

        if (!mAd.isLoaded()) {
            mAd.loadAd(getString(R.string.admob_reward_id), new AdRequest.Builder().build());
        }
    }

    /**
     * Pauses the ad, then stops the clip if it is playing; the reset runs only if a player still
     * exists after that.
     */
    @Override
    public void onPause() {
        mAd.pause(getActivity());
        super.onPause();
        if (isPLAYING) {
            isPLAYING = false;
            stopPlaying();
        }
        // After stopPlaying mp is null, so this reset only reaches a player created while
        // isPLAYING was false.
        if (mp != null) {
            mp.reset();
        }
    }


    /**
     * Resumes the ad and stops any clip still marked as playing.
     */
    @Override
    public void onResume() {
        mAd.resume(getActivity());
        super.onResume();
        //stop audio if playing
        if (isPLAYING) {
            // The flag is cleared before stopping so later toggles start a fresh player instead of
            // stopping a released one.
            isPLAYING = false;
            mp.reset();
            stopPlaying();
        }

    }

    /**
     * Runs on each return to the screen: a new HUD, fresh user id, the rating check, and a reload
     * of movie info.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onStart() {
        super.onStart();
        // The HUD is created and shown here; linkPlay, the request callbacks and the ad callbacks
        // later dismiss or reshow this same object.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        utility = SharedPreferencesUtility.getInstance(getActivity());
        // uid must be set before linkPlay, because its getParams sends it for logged-in users.
        uid = utility.getString(SharedPreferencesUtility.Key.id, "");

        try {
            if (utility.getString(SharedPreferencesUtility.Key.video, "") == null) {
                Log.d("VideoviewStart ", "null");
            } else {
                Log.d("VideoviewEnd  ", utility.getString(SharedPreferencesUtility.Key.video, ""));
                // The stored value is used as the regex, so a stored "end" matches; an empty
                // stored value does not match "end".
                if ("end".matches(utility.getString(SharedPreferencesUtility.Key.video, ""))) {
                    rateusDialog();
                } else {
                    Log.d("VideoviewEnd  ", "null value");
                }


            }
        } catch (Exception e) {
            Log.d("VideoviewStart ", "null");
        }
        Log.d("Fragment", "RunMovieFragment");

        // Both branches load the movie; the logged-in branch also caches the user's password and
        // email in fields.
        if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {
            final UserSharedPref userModel = SharedPreferenceManager.getInstance(getActivity()).getUser();
            passwordUser = userModel.getPassword();
            emailUser = userModel.getEmail();
            linkPlay();
        } else {
            linkPlay();
        }

    }

    /**
     * Logs in with the given credentials; on status "1" it copies each entry of data.movie_id into
     * movieIDArrayList and then reloads movie info, so linkPlay can treat owned type "0" movies as
     * type "1".
     */
    private void firstRunLogin(final String pass, final String email) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_login, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String message = jsonObject.getString("message");
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        Log.d("Message", response);
                        JSONObject data = jsonObject.getJSONObject("data");

                        // Entries are appended without clearing, so a second call adds the same
                        // ids again.
                        JSONArray jsonArray = data.getJSONArray("movie_id");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                movieIDArrayList.add(jsonArray.getString(i));
                                Log.d("counter/", data.getString("movie_id"));
                            }
                        }
                        linkPlay();

                    } else {
                        // A non-"1" status only dismisses the HUD and logs the message.
                        hud.dismiss();
                        Log.d("mesage", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hud.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        }) {

            // Sends the credentials as POST form fields.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("password", pass);
                params.put("email", email);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }


        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Attaches the trailer click handler; it stops the clip, logs a trailer click for logged-in
     * users, then opens youtube_trailer or trailerUrl through loadUrl.
     */
    private void relativeLayoutOnClick(final String releaseDateTime) {

        playButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPLAYING) {
                    isPLAYING = false;
                    stopPlaying();
                }

                // Only logged-in users get the trailer click logged; anyone can still watch the
                // trailer.
                if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {

                    bookAndWatchLink2();

                }

                loadUrl(youtube_trailer, trailerUrl, title);

            }
        });

    }


    /**
     * Binds the widgets of the inflated layout to fields; views set up elsewhere are bound in
     * onViewCreated.
     */
    private void init() {
        tickerView = mView.findViewById(R.id.tickerView);
        mRecyclerView = mView.findViewById(R.id.screen_recycler_view);
        movieRunningPreBookingText = mView.findViewById(R.id.movieRunningPreBooking);
        dayText = mView.findViewById(R.id.day);
        hourText = mView.findViewById(R.id.hour);
        homeProgress = mView.findViewById(R.id.homeprogress);

        minText = mView.findViewById(R.id.min);
        secText = mView.findViewById(R.id.sec);

        movieRunningReleasingDateText = mView.findViewById(R.id.movieRunningReleasingDate);
        movieRunningAfterAmountText = mView.findViewById(R.id.movieRunningAfterAmount);
        movieRunningCurrentPriceText = mView.findViewById(R.id.movieRunningCurrentPrice);
        movieRunningNameText = mView.findViewById(R.id.movieRunningName);
        releasingTime = mView.findViewById(R.id.releasingTime);
        movieRunningTypeText = mView.findViewById(R.id.movieRunningType);
        totalBookedText = mView.findViewById(R.id.totalBooked);
        movieRunningSynopsisText = mView.findViewById(R.id.movieRunningSynopsis);
        movieRunningImage = mView.findViewById(R.id.movieRunningImage);
        playAudio = mView.findViewById(R.id.playAudio);

        bookBtn = mView.findViewById(R.id.bookBtn);
        playButton = mView.findViewById(R.id.playButton);

        text_play_but = mView.findViewById(R.id.txt_play_btn);

        // Gives the ticker the digit characters it animates between when movie_booked sets a new
        // count.
        tickerView.setCharacterLists(TickerUtils.provideNumberList());
        linearLayoutReleasedate = mView.findViewById(R.id.linearLayoutReleasedate);
        linear_layoutprebook = mView.findViewById(R.id.linear_layoutprebook);
        linear_layoutTimer = mView.findViewById(R.id.linear_layoutTimer);
        linear_layoutRupees = mView.findViewById(R.id.linear_layoutRupees);
        linear_layoutonReleaseAndNow = mView.findViewById(R.id.linear_layoutonReleaseAndNow);
        powerplaytext = mView.findViewById(R.id.powerplaytext);
        paytm_logo2 = mView.findViewById(R.id.paytm_logo2);
    }

    /**
     * Shows the screenshot strip horizontally with a new PictureAdapter over images; skipped when
     * the fragment has no context, such as after detaching while the request was in flight.
     */
    private void setRecyclerView() {

        if (getContext() != null) {
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new PictureAdapter(images, getContext());
            mRecyclerView.setAdapter(mAdapter);
        }

    }

    /**
     * Loads the movie details and builds the whole screen from them. On status "1" it fills the
     * fields, binds texts and images, decides which layouts and labels show, may open the profile
     * dialog, wires the buttons, starts the release countdown and starts the booked poll. On a
     * non-"1" status, a JSON error or a decrypt error it only dismisses the HUD and logs, leaving
     * the fields and listeners as they were.
     */
    private void linkPlay() {
        StaticClasses.showProgressDialog(hud, getContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_movie_info, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String message = jsonObject.getString("message");
                    String status = jsonObject.getString("status");
                    // A missing mobile_no makes getString throw, which jumps to the catch that
                    // dismisses the HUD before any field is set.
                    mobile_no = jsonObject.getString("mobile_no");

                    // Stored email; when empty for a logged-in user, the profile update dialog
                    // opens below.
                    email = utility.getString(SharedPreferencesUtility.Key.email, "");

                    if (status.equals("1")) {
                        Log.d("Message", response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("screen_shot");
                        // Clearing first keeps repeated onStart loads from piling up duplicate
                        // screenshots.
                        if (images.size() != 0) {
                            images.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            images.add(jsonArray.getString(i));
                        }
                        // Both totalBooked and total_views take the same "tot_booked" value.
                        totalBooked = data.getString("tot_booked");
                        total_views = data.getString("tot_booked");
                        Log.d("ViewResponse", data.getString("tot_booked"));

                        tabselected = data.getString("tab");
                        movieid = data.getString("id");
                        movieUrl = data.getString("movie");
                        trailerUrl = data.getString("trailer");
                        releaseDate = data.getString("release_on");
                        movieUrl = data.getString("movie");

                        title = data.getString("title");
                        ad_poster = data.getString("ad_poster");
                        // Trailer and movie sources come from obscure keys; the movie one is
                        // decrypted just below.
                        youtube_trailer = data.getString("fplex_srt");

                        CryptLib cryptLib = new CryptLib();
                        // Decrypts with Constant.SECRET_KEY; the cipher exceptions are caught
                        // below and end the load with the HUD dismissed.
                        String decryptedMovieUrl = cryptLib.decryptCipherTextWithRandomIV(data.getString("fplex_lng"), Constant.SECRET_KEY);

                        youtube_movie = decryptedMovieUrl;

                        realPrice = data.getString("price");
                        currentPrice = data.getString("sell_price");

                        details = data.getString("detail");
                        sinopsis = data.getString("sinopsis");
                        poster_1 = data.getString("poster_1");
                        poster_2 = data.getString("poster_2");
                        poster_3 = data.getString("poster_3");
                        poster_4 = data.getString("poster_4");
                        audio = data.getString("audio");
                        String time = data.getString("time");
                        buttonName = data.getString("button_name");
                        free_or_paid_movieType = data.getString("movie_type");
                        // The response "status" inside data is the release flag, separate from the
                        // top-level status checked above.
                        relased_or_not_String = data.getString("status");
                        bookTitle = data.getString("book_title");

                        // "round" gives the number of ads required, "count_down" the cooldown
                        // switch and "show_button" the instant-pay button choice.
                        rewardCountDown = data.getString("round");
                        checkCountDown = data.getString("count_down");
                        show_button = data.getString("show_button");


                        // Shows the time in 12-hour form beside the release date, e.g. "18:30"
                        // becomes "(06:30 PM)".
                        convertTimeto12hrs(time);

                        // Date text, then "HH:mm", then ":00", giving the dd-MM-yyyy HH:mm:ss
                        // string that checkForBlock2 parses.
                        String releaseDateTime = releaseDate + " " + time + ":" + "00";


                        // Strips literal "<br />" tags only; other markup in detail stays in the
                        // text.
                        details = details.replace("<br />", "");

                        movieRunningPreBookingText.setText(bookTitle);

                        movieRunningAfterAmountText.setText(realPrice);
                        movieRunningCurrentPriceText.setText(currentPrice);
                        movieRunningNameText.setText(title);
                        totalBookedText.setText(total_views);
                        movieRunningTypeText.setText(details);
                        movieRunningReleasingDateText.setText(releaseDate);
                        movieRunningSynopsisText.setText(sinopsis);

                        // The HUD goes once the texts are bound; the poster has its own spinner,
                        // homeProgress, hidden on either Glide outcome.
                        hud.dismiss();
                        // Returning false from both listener methods lets Glide still set the
                        // image or its error drawable into the view.
                        Glide.with(getActivity()).load(poster_2).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                homeProgress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                homeProgress.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(movieRunningImage);
                        setRecyclerView();
                        Log.d("releaseDate", releaseDateTime);
                        // The trailer button shows when at least one trailer source exists.
                        if (trailerUrl.isEmpty() && youtube_trailer.isEmpty()) {
                            playButtonImage.setVisibility(View.GONE);
                        } else {
                            playButtonImage.setVisibility(View.VISIBLE);
                        }

                        // Any server source wins; "youtube" is chosen only when both server URLs
                        // are empty and a youtube one is not.
                        if (trailerUrl.isEmpty() && movieUrl.isEmpty()) {
                            if (!youtube_trailer.isEmpty() || !youtube_movie.isEmpty()) {
                                Video_play = "youtube";
                            }
                        } else {
                            Video_play = "server";
                        }


                        // Hides the pre-booking strip when there is no caption to show.
                        if (bookTitle == null || bookTitle.equals("")) {
                            linear_layoutprebook.setVisibility(View.GONE);
                        }

                        // A logged-in user with no stored email gets a profile form prefilled from
                        // stored name, email and mobile; the form ignores back and outside taps.
                        if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {
                            if (email.isEmpty()) {
                                final Dialog AboutUsDialog = new Dialog(getActivity());
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    Objects.requireNonNull(AboutUsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(
                                            Color.TRANSPARENT));
                                }

                                AboutUsDialog.setContentView(R.layout.custom_update_mobilenumber);
                                AboutUsDialog.setCancelable(false);
                                AboutUsDialog.setCanceledOnTouchOutside(false);

                                final EditText edit_mobile = AboutUsDialog.findViewById(R.id.edit_mobile);
                                final EditText edit_name = AboutUsDialog.findViewById(R.id.edit_name);
                                final EditText edit_email = AboutUsDialog.findViewById(R.id.edit_email);

                                edit_name.setText(utility.getString(SharedPreferencesUtility.Key.name, ""));
                                edit_email.setText(utility.getString(SharedPreferencesUtility.Key.email, ""));
                                edit_mobile.setText(utility.getString(SharedPreferencesUtility.Key.mobile, ""));


                                final Button btnUpdate = AboutUsDialog.findViewById(R.id.updateBtn);
                                ImageButton btnCancel = AboutUsDialog.findViewById(R.id.img_close_image);

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AboutUsDialog.cancel();
                                    }
                                });

                                btnUpdate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Checks run in order and stop at the first failure: name
                                        // present, email present, email pattern valid, mobile
                                        // present.
                                        if (edit_name.getText().toString().isEmpty()) {
                                            NetworkUtility.ToastFunction(getActivity(), "please enter name");
                                        } else if (edit_email.getText().toString().isEmpty()) {
                                            NetworkUtility.ToastFunction(getActivity(), "please enter email");
                                        } else if (!Patterns.EMAIL_ADDRESS.matcher(edit_email.getText().toString().trim()).matches()) {
                                            NetworkUtility.ToastFunction(getActivity(), "please enter valid email id");
                                        } else if (edit_mobile.getText().toString().isEmpty()) {
                                            NetworkUtility.ToastFunction(getActivity(), "please enter mobile number");
                                        } else {
                                            // The form closes before the update request goes out;
                                            // errors from that request appear only as a toast.
                                            AboutUsDialog.cancel();
                                            SendToServerUpdateProfile(edit_name.getText().toString(), edit_email.getText().toString(), edit_mobile.getText().toString());
                                        }


                                    }
                                });


                                AboutUsDialog.show();
                            }
                        }


                        // "01-01-0001" or null is treated as no release date, hiding both the date
                        // line and the countdown.
                        if (releaseDate == null || releaseDate.equals("01-01-0001")) {
                            linearLayoutReleasedate.setVisibility(View.GONE);
                            linear_layoutTimer.setVisibility(View.GONE);
                        }
                        // No sell price hides the price row and the release-and-now row.
                        if (currentPrice == null || currentPrice.equals("")) {
                            linear_layoutRupees.setVisibility(View.GONE);
                            linear_layoutonReleaseAndNow.setVisibility(View.GONE);
                        }

                        // Picks the book button label and the saved booked flag; a ₹ prefix marks
                        // a paid label.
                        if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {

                            // Every stored id is compared and each pass overwrites the label and
                            // saved flag. For list [A, B] with movieid A: pass one sets type "1",
                            // the plain label and saves "1"; pass two sets the ₹ label and saves
                            // ""; the type stays "1".
                            if (free_or_paid_movieType.equals("0") && movieIDArrayList.size() != 0) {
                                for (int i = 0; i < movieIDArrayList.size(); i++) {
                                    Log.d("counterss", movieIDArrayList.get(0));
                                    if (movieid.equals(movieIDArrayList.get(i))) {
                                        free_or_paid_movieType = "1";

                                        bookBtn.setText(buttonName);

                                        MovieBookedModel model = new MovieBookedModel("1");
                                        SharedPrefForMovieBooked.getInstance(getActivity()).ticketBookedSet(model);
                                    } else {
                                        bookBtn.setText("\u20B9" + " " + buttonName);
                                        MovieBookedModel model = new MovieBookedModel("");
                                        SharedPrefForMovieBooked.getInstance(getActivity()).ticketBookedSet(model);
                                    }
                                }
                            } else {
                                // With an empty list or a type other than "0", the ₹ prefix shows
                                // only for type "0" and the saved flag is reset to empty.
                                if (free_or_paid_movieType.equals("0")) {
                                    bookBtn.setText("\u20B9" + " " + buttonName);
                                } else bookBtn.setText(buttonName);

                                MovieBookedModel model = new MovieBookedModel("");
                                SharedPrefForMovieBooked.getInstance(getActivity()).ticketBookedSet(model);
                            }

                        } else {
                            // Guests get the same label rule but no saved flag.
                            if (free_or_paid_movieType.equals("0")) {
                                bookBtn.setText("\u20B9" + " " + buttonName);
                            } else {
                                bookBtn.setText(buttonName);
                            }

                        }
                        // Buttons are wired only now, after every field they read has been set.
                        gotoWatchMovie(releaseDateTime);
                        checkForBlock2(releaseDateTime);
                        relativeLayoutOnClick(releaseDateTime);


                        // Removing the old callback before replacing mHandler keeps repeated loads
                        // from running two polls at once.
                        if (mHandler != null) {
                            mHandler.removeCallbacks(m_Runnable);
                        }
                        // A fresh Handler created here on the main thread, so movie_booked and its
                        // view updates run there.
                        mHandler = new Handler();
                        mHandler.postDelayed(m_Runnable, 500);

                    } else {
                        hud.dismiss();
                        Log.d("mesage", message);
                    }
                } catch (JSONException | NoSuchAlgorithmException | NoSuchPaddingException e) {
                    e.printStackTrace();
                    hud.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    hud.dismiss();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Network failures only dismiss the HUD and log; no message reaches the user.
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                error.printStackTrace();
            }
        }) {
            // Sends the id from the arguments; uid is added only for logged-in users.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("movie_id", movie_id);

                if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {
                    params.put("uid", uid);
                }


                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        // Uses the shared Volley queue; the response callbacks run on the main thread.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Sends the edited profile through Retrofit together with the stored password, ticket flag and
     * id; on status "1" it saves the new values locally and leaves this screen.
     */
    private void SendToServerUpdateProfile(final String _name, final String _email, final String _mobileno) {

        ApiClient apiClient = new ApiClient(getContext());

        ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);

        final String pass = utility.getString(SharedPreferencesUtility.Key.password, "");
        final String tickBook = utility.getString(SharedPreferencesUtility.Key.ticket_bookd, "");
        final String id = utility.getString(SharedPreferencesUtility.Key.id, "");

        Call<ResponseBody> call = apiInterface.user_profile_update(_name, _mobileno, _email, pass, tickBook, id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // Reads the error body on a non-success code, so the server's JSON message is
                    // still shown; a body of null throws from requireNonNull.
                    String myResponse = Objects.requireNonNull(response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.e("Response", "UpdateProfile->" + myResponse);

                    try {
                        JSONObject jobj = new JSONObject(myResponse);
                        // Status is compared ignoring case, and a missing status reads as empty,
                        // which takes the failure branch.
                        if (jobj.optString("status").equalsIgnoreCase("1")) {
                            String message = jobj.optString("message");
                            NetworkUtility.ToastFunction(getActivity(), message);

                            utility.put(SharedPreferencesUtility.Key.email, _email);
                            utility.put(SharedPreferencesUtility.Key.mobile, _mobileno);
                            utility.put(SharedPreferencesUtility.Key.name, _name);

                            // Hides the HUD before the pop so no spinner stays over the previous
                            // screen.
                            StaticClasses.hideDialog(hud);
                            // Pops this fragment off the back stack after a successful update.
                            getFragmentManager().popBackStack();


                        } else {
                            // A failed status keeps this screen and shows the server message.
                            StaticClasses.hideDialog(hud);
                            String message = jobj.optString("message");
                            NetworkUtility.ToastFunction(getActivity(), message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        StaticClasses.hideDialog(hud);
                    }
                } catch (IOException e) {
                    StaticClasses.hideDialog(hud);

                    e.printStackTrace();
                }
            }

            // Transport failures only hide the HUD and log.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                StaticClasses.hideDialog(hud);
                t.printStackTrace();
            }
        });

    }

    /**
     * Parses "HH:mm" and writes it back with an AM/PM marker, whose text follows the default
     * locale.
     */
    private void convertTimeto12hrs(String timemin) {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
            // A time that does not parse throws here, leaving releasingTime with its earlier text.
            Date date1 = sdf1.parse(timemin);
            String timeToDisplay = sdf2.format(date1);
            releasingTime.setText("(" + timeToDisplay + ")");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Sets the visibility of the play area from the type code, then attaches the play and book
     * handlers; both handlers branch on the same fields, and only the play one has a type "6"
     * path.
     */
    private void gotoWatchMovie(String releaseDateTime) {
        // Tab "0" starts the clip at once and lets the play-pause icon toggle it.
        if (tabselected.equals("0")) {
            // The icon is toggled before PlayAudio so its look follows the new playing state.
            playAudio.toggle();
            PlayAudio();
            playAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio.toggle();
                    PlayAudio();
                }
            });

        }

        if (free_or_paid_movieType.equals("1")){
            bookBtn.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            text_play_but.setText("PLAY");
            paytm_logo2.setVisibility(View.GONE);
            powerplaytext.setVisibility(View.VISIBLE);
            powerplaytext.setText(getResources().getString(R.string.title_copyright_text));
        }


        // Type "2" keeps the book button but swaps the logo for the text line.
        if (free_or_paid_movieType.equals("2")){
            paytm_logo2.setVisibility(View.GONE);
            powerplaytext.setVisibility(View.VISIBLE);
        }

        // Type "6" shows PLAY like type "1" but leaves the text line's content as set in the
        // layout.
        if (free_or_paid_movieType.equals("6")){
            bookBtn.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            text_play_but.setText("PLAY");
            paytm_logo2.setVisibility(View.GONE);
            powerplaytext.setVisibility(View.VISIBLE);
        }

        // Guests go to sign-up; logged-in users get the click logged and then one path chosen by
        // type.
        playButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View view) {

                if (!SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {
                    gotoLoginActivity();
                } else {

                    dynamicUrl = URLS.url_click_book;
                    // The click log is sent before the branch, so it goes out even when the click
                    // ends in a dialog.
                    if (clickWatch == null || clickWatch.equals("")) {
                        bookAndWatchLink(dynamicUrl);
                    }

                    if (free_or_paid_movieType.equals("1")) {

                        // Released type "1" movies open the player; unreleased ones show the
                        // release alert.
                        if (relased_or_not_String.equals("1")) {
                            loadUrl(youtube_movie, movieUrl, title);
                        } else {
                            initatePop();
                        }

                    } else if (free_or_paid_movieType.equals("3")) {

                        // Type "3" with a positive ad count goes through the reward gate; zero or
                        // less plays or alerts directly.
                        if (Integer.parseInt(rewardCountDown) > 0) {
                            // Cooldown mode: the user may need to wait before the next ad.
                            if (checkCountDown.equals("1")) {
                                SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                Date date2 = new Date();
                                // Formatting and then parsing back drops milliseconds, so both
                                // sides of the difference below have whole-second precision.
                                String currentDate = dateFormat1.format(date2);
                                // Cooldown end, ad count and picture index are reloaded from
                                // storage on each click, so values written by onRewarded take
                                // effect.
                                RewardModel model = SharedPrefRewardAd.getInstance(getActivity()).getUserBllockTime_Reward();
                                timeToStartReward = model.getBlock_time_reward();

                                UtilityModel model1 = SharedPrefRewardAd.getInstance(getActivity()).getImpressionReward();
                                impressionReward = model1.getImpressionReward();

                                RewardModel rewardModel = SharedPrefRewardAd.getInstance(getActivity()).getCount();
                                rewardImageCountPosition = rewardModel.getCount();
                                Log.d("impresssion", String.valueOf(impressionReward));
                                // While fewer ads than required have been watched, the gate stays;
                                // otherwise the movie plays or the alert shows.
                                if (impressionReward < Integer.parseInt(rewardCountDown)) {
                                    // An empty stored end time means no wait is pending, so the ad
                                    // dialog opens directly.
                                    if (!timeToStartReward.equals("")) {
                                        Log.d("times", timeToStartReward);
                                        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                                        Date date1;
                                        try {
                                            date1 = myFormat.parse(currentDate);
                                            Date date3 = myFormat.parse(timeToStartReward);
                                            // Cooldown end minus now: with end at 12:05:00 and now
                                            // at 12:02:30, diff is 150000, so the wait dialog
                                            // shows 02:30; zero or less opens the ad dialog.
                                            diff = date3.getTime() - date1.getTime();
                                            Log.d("differences", String.valueOf(diff));
                                            if (diff > 0) {
                                                initatePOPup_Countdown(diff);
                                            } else {
                                                initatePopUpRewardAd();
                                            }

                                        } catch (Exception e) {
                                            // An unparsable stored time only logs, so the click
                                            // shows nothing.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // No stored cooldown, so the next ad can be offered at
                                        // once.
                                        initatePopUpRewardAd();
                                    }

                                } else {
                                    // Enough ads watched: play if released, otherwise show the
                                    // release alert.
                                    if (relased_or_not_String.equals("1")) {
                                        loadUrl(youtube_movie, movieUrl, title);
                                    } else {
                                        initatePop();
                                    }

                                }
                            }
                            // Separate from the branch above, this runs only when cooldown mode is
                            // off and offers ads until the count is met.
                            if (!checkCountDown.equals("1")) {
                                UtilityModel model1 = SharedPrefRewardAd.getInstance(getActivity()).getImpressionReward();
                                impressionReward = model1.getImpressionReward();
                                RewardModel rewardModel = SharedPrefRewardAd.getInstance(getActivity()).getCount();
                                rewardImageCountPosition = rewardModel.getCount();
                                Log.d("impressionsreward", String.valueOf(impressionReward));
                                if (impressionReward < Integer.parseInt(rewardCountDown)) {
                                    initatePopUpRewardAd();
                                } else {
                                    if (relased_or_not_String.equals("1")) {
                                        loadUrl(youtube_movie, movieUrl, title);
                                    } else {
                                        initatePop();
                                    }

                                }
                            }


                        } else {
                            // A zero or negative ad count skips the gate.
                            if (relased_or_not_String.equals("1")) {
                                loadUrl(youtube_movie, movieUrl, title);
                            } else {
                                initatePop();
                            }
                        }

                    } else if (free_or_paid_movieType.equals("6")){
                        // Type "6" opens the ad dialog instead of playing.
                        initateAppnextAd();
                    }

                    else {

                        // Any other type relies on the stored ticket field: empty starts a payment
                        // order, anything else treats the movie as paid.
                        final String amountPayment = SharedPreferenceManager.getInstance(getActivity()).getUser().getUserTickedBooked();

                        if (amountPayment == null || amountPayment.equals("")) {
                            runGenerateOrder();
                        } else {
                            if (relased_or_not_String.equals("1")) {
                                loadUrl(youtube_movie, movieUrl, title);
                            } else {
                                initatePop();
                            }
                        }

                    }
                }
            }
        });

        // Repeats the play button's logic for the book button; onRewarded also triggers this
        // handler through performClick.
        bookBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View view) {

                if (!SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {
                    gotoLoginActivity();
                } else {

                    dynamicUrl = URLS.url_click_book;
                    if (clickWatch == null || clickWatch.equals("")) {
                        bookAndWatchLink(dynamicUrl);
                    }

                    if (free_or_paid_movieType.equals("1")) {

                        if (relased_or_not_String.equals("1")) {
                            loadUrl(youtube_movie, movieUrl, title);
                        } else {
                            initatePop();
                        }
                    } else if (free_or_paid_movieType.equals("3")) {

                        // Here the type "3" branch has no path for a count of zero or less, so
                        // such a click only sends the click log.
                        if (Integer.parseInt(rewardCountDown) > 0) {
                            if (checkCountDown.equals("1")) {
                                SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                Date date2 = new Date();
                                String currentDate = dateFormat1.format(date2);
                                RewardModel model = SharedPrefRewardAd.getInstance(getActivity()).getUserBllockTime_Reward();
                                timeToStartReward = model.getBlock_time_reward();

                                UtilityModel model1 = SharedPrefRewardAd.getInstance(getActivity()).getImpressionReward();
                                impressionReward = model1.getImpressionReward();

                                RewardModel rewardModel = SharedPrefRewardAd.getInstance(getActivity()).getCount();
                                rewardImageCountPosition = rewardModel.getCount();
                                Log.d("impresssion", String.valueOf(impressionReward));
                                if (impressionReward < Integer.parseInt(rewardCountDown)) {
                                    if (!timeToStartReward.equals("")) {
                                        Log.d("times", timeToStartReward);
                                        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                                        Date date1;
                                        try {
                                            date1 = myFormat.parse(currentDate);
                                            Date date3 = myFormat.parse(timeToStartReward);
                                            diff = date3.getTime() - date1.getTime();
                                            Log.d("differences", String.valueOf(diff));
                                            if (diff > 0) {
                                                initatePOPup_Countdown(diff);
                                            } else {
                                                initatePopUpRewardAd();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        initatePopUpRewardAd();
                                    }

                                } else {
                                    if (relased_or_not_String.equals("1")) {
                                        loadUrl(youtube_movie, movieUrl, title);
                                    } else {
                                        initatePop();
                                    }

                                }
                            }
                            // Without cooldown mode, ads are offered until impressionReward
                            // reaches rewardCountDown, then the movie plays or the alert shows.
                            if (!checkCountDown.equals("1")) {
                                RewardModel model = SharedPrefRewardAd.getInstance(getActivity()).getUserBllockTime_Reward();
                                timeToStartReward = model.getBlock_time_reward();

                                UtilityModel model1 = SharedPrefRewardAd.getInstance(getActivity()).getImpressionReward();
                                impressionReward = model1.getImpressionReward();

                                RewardModel rewardModel = SharedPrefRewardAd.getInstance(getActivity()).getCount();
                                rewardImageCountPosition = rewardModel.getCount();
                                Log.d("impresssion", String.valueOf(impressionReward));
                                Log.d("impressionsreward", String.valueOf(impressionReward));
                                if (impressionReward < Integer.parseInt(rewardCountDown)) {
                                    initatePopUpRewardAd();
                                } else {
                                    if (relased_or_not_String.equals("1")) {
                                        loadUrl(youtube_movie, movieUrl, title);
                                    } else {
                                        initatePop();
                                    }

                                }
                            }


                        }

                    } else {

                        // Types other than "1" and "3" use the stored ticket field the same way as
                        // the play button.
                        final String amountPayment = SharedPreferenceManager.getInstance(getActivity()).getUser().getUserTickedBooked();

                        if (amountPayment == null || amountPayment.equals("")) {
                            runGenerateOrder();
                        } else {
                            if (relased_or_not_String.equals("1")) {
                                loadUrl(youtube_movie, movieUrl, title);
                            } else {
                                initatePop();
                            }
                        }

                    }
                }
            }
        });

    }

    /**
     * Full-width ad dialog opened by the type "6" play path; it stops the clip and shows the
     * title, view count, a screenshot and the ad poster.
     */
    private void initateAppnextAd() {
        final Dialog adDialog = new Dialog(getActivity(), R.style.CustomDialog);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setContentView(R.layout.custom_appnext_ad);
        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Unlike the cooldown dialog, this one can be closed by tapping outside.
        adDialog.setCanceledOnTouchOutside(true);
        adDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        adDialog.show();

        if (isPLAYING) {
            isPLAYING = false;
            stopPlaying();
        }

        ImageView ad_image;
        TextView movie_title, total_views;
        ImageView imgitem;
        Button btn_show_ad;
        LinearLayout ad_button;
        TextView textview_rs_play;

        ad_image = adDialog.findViewById(R.id.imgadposter);
        movie_title = adDialog.findViewById(R.id.movieTitle);
        total_views = adDialog.findViewById(R.id.totalViews);
        imgitem = adDialog.findViewById(R.id.imgItem);
        btn_show_ad = adDialog.findViewById(R.id.showAdButton);
        ad_button = adDialog.findViewById(R.id.ll_instant_pay);
        textview_rs_play = adDialog.findViewById(R.id.textview_rs_play);

        // The instant button's visibility is set only for type "3"; otherwise it keeps its layout
        // default.
        if (free_or_paid_movieType.matches("3")) {
            if (show_button.matches("0")) {
                ad_button.setVisibility(View.VISIBLE);
            } else if (show_button.matches("1")) {
                ad_button.setVisibility(View.GONE);
            }
        }
        movie_title.setText(title);
        total_views.setText(totalBooked);
        // Parses the ad count again, so a non-numeric "round" throws here when the dialog opens.
        textview_rs_play.setText(String.valueOf(Integer.parseInt(rewardCountDown)));

        // Shows a screenshot only when the stored index is inside the list.
        if (rewardImageCountPosition < images.size() && images.get(rewardImageCountPosition) != null) {
            Glide.with(getActivity()).load(images.get(rewardImageCountPosition)).into(imgitem);
        }
        Glide.with(getActivity()).load(ad_poster).into(ad_image);

        btn_show_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The instant button here only closes the dialog.
        ad_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adDialog.dismiss();
            }
        });


    }

    /**
     * Asks the server for an order id with an empty POST body, then opens PaymentActivity with the
     * amount taken from the book label's digits.
     */
    private void runGenerateOrder() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_orderid, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String message = jsonObject.getString("message");
                    String status = jsonObject.getString("status");
                    // On a status other than "1" the server message is shown as a toast.
                    if (status.equals("1")) {
                        String order_id = jsonObject.getString("order_id");

                        // Keeps digits only: a label of "₹ 49 BOOK" gives "49"; a label with no
                        // digits gives "", and nothing opens.
                        String amount = buttonName.replaceAll("[^0-9]", "");

                        if (amount != null && !amount.isEmpty() && !amount.equals("")) {
                            Intent intent = new Intent(getActivity(), PaymentActivity.class);

                            // "regular" marks a normal booking, as opposed to the "instant" flow
                            // from the reward dialog.
                            intent.putExtra("fragment", "regular");

                            intent.putExtra("order_id", order_id);
                            intent.putExtra("description", order_id);
                            intent.putExtra("amount", amount);
                            intent.putExtra("movie_id", movieid);
                            intent.putExtra("current_position", movieUrl);
                            intent.putExtra("youtube", youtube_movie);

                            intent.putExtra("video", Video_play);

                            // booked is null until the first booked poll answers.
                            intent.putExtra("tot_booked", booked);

                            Log.d("ViewPrevious14", String.valueOf(booked));
                            startActivity(intent);
                        }

                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request failures are only logged; the user sees nothing.
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }



    /**
     * Logs a play or book click for this movie; the result is only written to the log.
     */
    private void bookAndWatchLink(final String bookandWatchLink) {
        // Guests are sent to sign-up instead; the click handlers already check this before
        // calling.
        if (!SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {
            gotoLoginActivity();
        } else {
            // The user id is read fresh from storage rather than from the uid field.
            final String uid = SharedPreferencesUtility.getInstance(getActivity()).getString(SharedPreferencesUtility.Key.id, "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, bookandWatchLink, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final String message = jsonObject.getString("message");
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            Log.d("Message", message);
                        } else {
                            Log.d("mesage", message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("movie_id", movieid);
                    if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {
                        params.put("uid", uid);
                    }

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };

            VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Logs a trailer click for movieid at the trailer endpoint; the result is only written to the
     * log.
     */
    private void bookAndWatchLink2() {
        final String uid = SharedPreferencesUtility.getInstance(getActivity()).getString(SharedPreferencesUtility.Key.id, "");
        // Unlike bookAndWatchLink, there is no login check here; the caller checks it.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_click_trailer, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String message = jsonObject.getString("message");
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        Log.d("Message", message);
                    } else {
                        Log.d("mesage", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("movie_id", movieid);
                if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {
                    params.put("uid", uid);
                }


                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the current booked count for movieid; called from m_Runnable every 115 seconds.
     */
    private void movie_booked() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_movie_booked, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String message = jsonObject.getString("message");
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        Log.d("Message", message);
                        // The new count goes into booked, which the payment and player intents
                        // forward.
                        booked = jsonObject.getString("booked");
                        // The ticker animates from its previous digits to the new count.
                        tickerView.setText(booked);
                    } else {
                        Log.d("message", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("movie_id", movieid);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Tells the user the movie is not yet released, quoting releaseDate; the button closes it.
     */
    private void initatePop() {

        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_popup_release_alert);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        // The dialog is shown before its views are looked up and filled.
        dialog.show();

        // Any playing clip is stopped when the alert opens.
        if (isPLAYING) {
            isPLAYING = false;
            stopPlaying();
        }

        ImageView btnClosePopUp;
        TextView popupHeadingText, popUpDetailText;
        Button btnCurrent;
        btnClosePopUp = dialog.findViewById(R.id.closePopUpImage);
        popupHeadingText = dialog.findViewById(R.id.popupHeadingText);
        popUpDetailText = dialog.findViewById(R.id.popUpDetailText);
        btnCurrent = dialog.findViewById(R.id.close_popup_button);

        popUpDetailText.setText("HELLO YOU WILL WATCH MOVIE ON " + releaseDate);

        btnCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the sign-up screen with movieid as the "movieid" extra.
     */
    private void gotoLoginActivity() {
        Intent intent = new Intent(getActivity(), SignupActivity.class);
        intent.putExtra("movieid", movieid);
        startActivity(intent);
    }

    /**
     * Starts the on-screen release countdown when the release time is still ahead of now; past,
     * empty or unparsable times leave the day, hour, minute and second texts as they are.
     */
    private void checkForBlock2(String releaseDateTime) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.d("timing", releaseDateTime);
        boolean exit = true;

        // An empty string skips parsing, so exit stays true and no timer starts.
        if (releaseDateTime.length() > 0) {

            // Parses with the same dd-MM-yyyy HH:mm:ss layout linkPlay built the string in.
            DateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date = new Date();     // given date

            try {
                Date date1 = format.parse(releaseDateTime);
                Log.d("dates", String.valueOf(date1));
                Log.d("timess", String.valueOf(date.getTime()));
                // Release time minus now in milliseconds; positive means the release is in the
                // future.
                difference = date1.getTime() - date.getTime();       // date difference in milliseconds
                Log.d("differences", String.valueOf(difference));
                if (difference > 0) {
                    exit = false;
                    Log.d("differences1", String.valueOf(difference));
                } else {
                    exit = true;
                    Log.d("differences2", String.valueOf(difference));
                }
            } catch (ParseException e) {
                // A parse failure leaves exit true, so no countdown is shown.
                e.printStackTrace();

            }
        }
        // the release countdown only runs while the release time is still ahead
        if (exit == false) {

            Log.d("exitt", "exitt");
            // Cancels any earlier countdown so repeated loads do not run two timers on the same
            // texts.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            // Runs for difference milliseconds, ticking each second; the texts come from the
            // decremented field, not from the tick argument.
            mCountDownTimer = new CountDownTimer(difference, 1000) {
                public void onTick(long milliseconds) {

                    // For difference 90061000: days 1, hours 25 % 24 = 1, minutes 1501 % 60 = 1,
                    // seconds 90061 % 60 = 1, shown as 01:01:01:01.
                    long days = difference / (24 * 60 * 60 * 1000) % 365;
                    long hours = difference / (60 * 60 * 1000) % 24;
                    long minutes = difference / (60 * 1000) % 60;
                    long seconds = difference / 1000 % 60;
                    // Taking 1000 off on each tick keeps the field in step with the one-second
                    // interval.
                    difference -= 1000;

                    // When the field reaches exactly zero, onFinish runs from inside this tick.
                    if (difference == 0) {
                        onFinish();
                    }

                    // Two-digit padding turns 1 into "01".
                    dayText.setText(String.format("%02d", days));
                    hourText.setText(String.format("%02d", hours));
                    minText.setText(String.format("%02d", minutes));
                    secText.setText(String.format("%02d", seconds));

                }

                // Resets the texts to zero and stores an empty block time.
                public void onFinish() {
                    timerTime = "";
                    dayText.setText("0");
                    hourText.setText("00");
                    minText.setText("00");
                    secText.setText("00");
                    UtilityModel model = new UtilityModel(timerTime);
                    // Saving the empty value means the next onCreateView reads an empty timerTime.
                    SharedPreferenceManager.getInstance(getActivity()).SaveBlockTime(model);
                }
            }.start();

        }
    }

    //AUDIO PLAYER
    public void PlayAudio() {

        // Acts as a toggle: the first call creates a player for the audio URL and starts it once
        // prepared, the next call stops and releases it.
        if (!isPLAYING) {
            isPLAYING = true;
            // A new player is made on each start, since stopPlaying releases the old one.
            mp = new MediaPlayer();
            try {
                // Streams from the URL in audio; an IOException here is only logged, with
                // isPLAYING already true.
                mp.setDataSource(audio);
                // Playback starts only when asynchronous preparation finishes, so the main thread
                // is not blocked.
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                mp.prepareAsync();
            } catch (IOException e) {
                Log.e("Playing", "prepare() failed");
            }
        } else {
            // Second call: clears the flag and releases the player.
            isPLAYING = false;
            stopPlaying();
        }
    }

    /**
     * Releases the player and nulls mp, so the null checks in onPause and PlayAudio see that
     * nothing is loaded.
     */
    private void stopPlaying() {
        if (mp != null) {
            mp.release();
            mp = null;
        }

    }

    /**
     * Wait dialog shown while the reward cooldown runs; it shows the remaining time and how many
     * ads remain, and closes itself when the wait ends.
     */
    private void initatePOPup_Countdown(long difference) {

        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_reward_timer_pop_up);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        // Only the close button or the timer can close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // Any playing clip is stopped when the dialog opens.
        if (isPLAYING) {
            isPLAYING = false;
            stopPlaying();
        }

        Button btnClosePopUp;
        TextView minTimer, secTimer, totalPointsText;
        TextView totalViews, movieTitle;
        ImageView imgItem;

        btnClosePopUp = dialog.findViewById(R.id.closePopUpImage);
        minTimer = dialog.findViewById(R.id.minTimer);
        secTimer = dialog.findViewById(R.id.secTimer);
        totalPointsText = dialog.findViewById(R.id.rewardPointsTotal);
        imgItem = dialog.findViewById(R.id.imgItem);
        totalViews = dialog.findViewById(R.id.totalViews);
        movieTitle = dialog.findViewById(R.id.movieTitle);

        totalViews.setText(totalBooked);
        movieTitle.setText(title);
        // Shows the screenshot at the stored index only when that index is inside the list.
        if (rewardImageCountPosition < images.size()) {
            Glide.with(getActivity()).load(images.get(rewardImageCountPosition)).into(imgItem);
        }
        // Ads still needed: with round "5" and 2 watched, it shows 3.
        totalPointsText.setText(String.valueOf(Integer.parseInt(rewardCountDown) - impressionReward));
        // Closing early cancels the timer, so its onFinish does not run and the stored end time is
        // kept; the next click recomputes the wait from it.
        btnClosePopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                differenceReward = 0;
                countDownTimerReward.cancel();
                dialog.dismiss();
            }
        });
        // The parameter shadows the release-countdown field of the same name and is copied into
        // differenceReward here.
        this.differenceReward = difference;
        // Ticks once a second for the given wait; the shown minutes and seconds come from
        // differenceReward.
        countDownTimerReward = new CountDownTimer(differenceReward, 1000) {
            long minutes;
            long seconds;

            // When the wait ends the dialog closes and the stored end time is cleared, so the next
            // click goes straight to the ad dialog.
            public void onFinish() {
                dialog.dismiss();
                timeToStartReward = "";
                RewardModel model = new RewardModel(timeToStartReward);
                SharedPrefRewardAd.getInstance(getActivity()).SaveBlockTimeReward(model);
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // For 150000 ms left: 150 seconds gives minutes 2 and seconds 30, shown as 02:30.
                minutes = (differenceReward / 1000) / 60;
                seconds = (differenceReward / 1000) % 60;
                differenceReward -= 1000;

                minTimer.setText(String.format("%02d", minutes));
                secTimer.setText(String.format("%02d", seconds));

                Log.d("differenceReward", String.valueOf(differenceReward));
            }

        }.

                start();
    }

    /**
     * Offers the user a rewarded ad, showing progress as watched over required and a screenshot;
     * for type "3" it can also offer paying the ad count in rupees instead.
     */
    private void initatePopUpRewardAd() {
        final Dialog adDialog = new Dialog(getActivity(), R.style.CustomDialog);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setContentView(R.layout.custom_reward_video_ad);
        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The user can dismiss this offer by tapping outside.
        adDialog.setCanceledOnTouchOutside(true);
        adDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        adDialog.show();


        if (isPLAYING) {
            isPLAYING = false;
            stopPlaying();
        }

        Button btnShowAd;
        TextView textPicCount, textPicCountTotal,textview_rs_play;
        ImageView imgItem;
        TextView movieTitle, totalViews;
        LinearLayout ad_button;
        textPicCount = adDialog.findViewById(R.id.textPicCount);
        textPicCountTotal = adDialog.findViewById(R.id.rewardPointsTotal);
        imgItem = adDialog.findViewById(R.id.imgItem);
        ad_button = adDialog.findViewById(R.id.ll_instant_pay);


        textview_rs_play = adDialog.findViewById(R.id.textview_rs_play);

        movieTitle = adDialog.findViewById(R.id.movieTitle);
        totalViews = adDialog.findViewById(R.id.totalViews);

        // For type "3", show_button "0" shows the instant-pay button and "1" hides it.
        if (free_or_paid_movieType.matches("3")) {
            if (show_button.matches("0")) {
                ad_button.setVisibility(View.VISIBLE);
            } else if (show_button.matches("1")) {
                ad_button.setVisibility(View.GONE);
            }
        }
        movieTitle.setText(title);
        totalViews.setText(totalBooked);
        btnShowAd = adDialog.findViewById(R.id.showAdButton);
        // Ads watched so far, next to the required total.
        textPicCount.setText(String.valueOf(impressionReward));
        textPicCountTotal.setText(String.valueOf(Integer.parseInt(rewardCountDown)));
        // Label "₹ N" with N the ad count; the instant-pay click passes it on, and its digits
        // become the payment amount.
        textview_rs_play.setText("\u20B9" + " " + String.valueOf(Integer.parseInt(rewardCountDown)));
        Log.d("position", String.valueOf(impressionReward) + " " + String.valueOf(rewardImageCountPosition));
        // Shows a screenshot only when the stored index is inside the list.
        if (rewardImageCountPosition < images.size() && images.get(rewardImageCountPosition) != null) {
            Glide.with(getActivity()).load(images.get(rewardImageCountPosition)).into(imgItem);
        }

        // Shows the ad when ready, otherwise asks the user to retry later.
        btnShowAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an ad loaded it is shown, the HUD covers the screen, and this offer closes;
                // the reward and close callbacks continue the flow.
                if (mAd.isLoaded()) {
                    mAd.show();
                    // The HUD shown here is hidden by onRewarded, onRewardedVideoAdClosed or
                    // onRewardedVideoAdFailedToLoad.
                    hud = StaticClasses.showProgressDialog(hud, getActivity());
                    adDialog.dismiss();
                } else {
                    // No ad ready: hide the HUD, start a new load, and tell the user to try again.
                    StaticClasses.hideDialog(hud);
                    loadAd();
                    Toast.makeText(getActivity(), "Please Try Again after Sometime", Toast.LENGTH_SHORT).show();
                    Log.d("adAdmob", "ad not loaded");
                }
                Log.d("position", String.valueOf(impressionReward) + " " + String.valueOf(rewardImageCountPosition));
            }
        });

        // The instant-pay button closes the offer, then pays or plays depending on progress.
        ad_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adDialog.dismiss();
                // While the ad count is not met, a payment for the shown amount starts; once met,
                // a released movie plays and an unreleased one does nothing.
                if (impressionReward < Integer.parseInt(rewardCountDown)) {
                    // The label text "₹ N" is passed whole; runGenerateOrderInstant keeps only its
                    // digits.
                    runGenerateOrderInstant(textview_rs_play.getText().toString());
                } else {
                    if (relased_or_not_String.equals("1")) {
                        loadUrl(youtube_movie, movieUrl, title);
                    }
                }
            }
        });

    }

    /**
     * Same order flow as runGenerateOrder, but the amount comes from the given label and the
     * payment screen is told this is the instant flow.
     */
    private void runGenerateOrderInstant(final String instant_amount) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_orderid, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String message = jsonObject.getString("message");
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        String order_id = jsonObject.getString("order_id");

                        // For "₹ 5" this yields "5"; a label with no digits starts nothing.
                        String amount = instant_amount.replaceAll("[^0-9]", "");

                        if (amount != null && !amount.isEmpty() && !amount.equals("")) {
                            Intent intent = new Intent(getActivity(), PaymentActivity.class);

                            // "instant" distinguishes this payment from the regular booking for
                            // PaymentActivity.
                            intent.putExtra("fragment", "instant");

                            intent.putExtra("order_id", order_id);
                            intent.putExtra("description", order_id);
                            intent.putExtra("amount", amount);
                            intent.putExtra("movie_id", movieid);
                            intent.putExtra("current_position", movieUrl);
                            intent.putExtra("youtube", youtube_movie);

                            intent.putExtra("video", Video_play);

                            intent.putExtra("tot_booked", booked);

                            Log.d("ViewPrevious16", String.valueOf(booked));

                            startActivity(intent);
                        }

                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * A loaded ad ends any HUD waiting on it.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        Log.d("adMob", "adMobLoaded");
        StaticClasses.hideDialog(hud);
    }

    /**
     * Opening, starting, leaving the app and completion are only logged; the reward and close
     * callbacks do the work.
     */
    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("adMob", "adMobOpened");

    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d("adMob", "adMobStarted");

    }

    /**
     * Closing the ad starts loading the next one, reports an impression for uid, and hides the
     * HUD.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        Log.d("adMob", "adMobClosed");
        // Loads at once so the next ad is ready for the next offer.
        loadAd();
        // Reports the impression to the server each time an ad closes, rewarded or not.
        StaticVolleyClasses.updateImpression(getActivity(), URLS.url_admob_impression, uid);
        StaticClasses.hideDialog(hud);
    }

    /**
     * Counts the watched ad, moves to the next screenshot, then either starts the cooldown or
     * replays the book click so the gate decides what comes next.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.d("adMob", "adMobRewarded");

        // First reward: the count becomes 1 and the picture index 1, both saved.
        if (impressionReward == 0) {
            Log.d("impressionreward", String.valueOf(impressionReward));
            impressionReward = 1;
            rewardImageCountPosition = 1;
            UtilityModel model = new UtilityModel(impressionReward);
            SharedPrefRewardAd.getInstance(getActivity()).SaveRewardImpression(model);

            RewardModel model1 = new RewardModel(rewardImageCountPosition);
            SharedPrefRewardAd.getInstance(getActivity()).SaveCount(model1);
        } else {
            Log.d("impressionreward", String.valueOf(impressionReward));
            // Later rewards add one to the count.
            impressionReward = impressionReward + 1;
            // Index of the last screenshot; with an empty list this is -1, so the index never
            // equals it and keeps growing, and the dialogs' bound checks skip the picture.
            int imagesize = images.size() - 1;
            // With four screenshots (indices 0 to 3) the index moves 1→2→3 then wraps to 0, and 0
            // moves to 1.
            if (rewardImageCountPosition == imagesize) {
                rewardImageCountPosition = 0;
            } else {
                if (rewardImageCountPosition == 0) {
                    rewardImageCountPosition = 1;
                } else {
                    rewardImageCountPosition = rewardImageCountPosition + 1;
                }
            }
            // Both the count and the index are stored so the next click reads them back.
            UtilityModel model = new UtilityModel(impressionReward);
            SharedPrefRewardAd.getInstance(getActivity()).SaveRewardImpression(model);

            RewardModel model1 = new RewardModel(rewardImageCountPosition);
            SharedPrefRewardAd.getInstance(getActivity()).SaveCount(model1);

        }
        // Cooldown mode: store now plus five minutes as the next allowed time, then show the wait
        // or finish.
        if (checkCountDown.equals("1")) {
            String movieDateUpdate;
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date d = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            // Cooldown length in minutes; the fixed 300000 ms below must agree with it.
            int rewardDAT = 5;
            cal.add(Calendar.MINUTE, rewardDAT);
            d = cal.getTime();
            movieDateUpdate = simpleDateFormat.format(d);
            Log.d("time", movieDateUpdate);
            // Stored in dd-MM-yyyy HH:mm:ss, the layout the click handlers parse back.
            RewardModel model = new RewardModel(movieDateUpdate);
            SharedPrefRewardAd.getInstance(getActivity()).SaveBlockTimeReward(model);
            // 300000 ms = five minutes
            diff = 300000;
            // Still short of the count: show the five-minute wait; otherwise play if released or
            // show the release alert.
            if (impressionReward < Integer.parseInt(rewardCountDown)) {
                initatePOPup_Countdown(diff);
            } else {
                if (relased_or_not_String.equals("1")) {
                    loadUrl(youtube_movie, movieUrl, title);
                } else {
                    initatePop();
                }
            }

        } else {
            // Without cooldown, the book handler runs again and re-reads the counters, offering
            // another ad or playing once the count is met.
            bookBtn.performClick();
        }
        // Clears the HUD shown when the ad began.
        StaticClasses.hideDialog(hud);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d("adMob", "adMobleftApp");

    }

    /**
     * A failed load hides the HUD; the next offer tries loading again through loadAd.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.d("adMob", "adMobFailed");
        StaticClasses.hideDialog(hud);
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d("adMob", "adMobCompleted");


    }

    /**
     * Opens a player: an empty youtubeUrl selects MainVideoPlayer with serverUrl, otherwise the
     * youtube link goes to VideoPlayer or to GetUrlAync, depending on Constant.IS_DEFAULT_YOUTUBE.
     */
    void loadUrl(String youtubeUrl, String serverUrl, String mediaTitle) {

        // An empty youtube source means the server URL is played in the app's own player.
        if (youtubeUrl.equals("") || youtubeUrl == null) {
            Intent intent = new Intent(getContext(), MainVideoPlayer.class);
            intent.putExtra("url", serverUrl);
            intent.putExtra("title", mediaTitle);
            startActivity(intent);

        } else {
            // With the default youtube player on, VideoPlayer gets the link directly and the HUD
            // is dismissed.
            if (Constant.IS_DEFAULT_YOUTUBE) {
                hud.dismiss();
                // The extras hold movieUrl, the youtube link, trailerUrl and booked regardless of
                // whether a trailer or the movie was requested.
                Intent intent = new Intent(getActivity(), VideoPlayer.class);
                intent.putExtra("current_position", movieUrl);
                intent.putExtra("youtube", youtubeUrl);
                intent.putExtra("video", trailerUrl);
                intent.putExtra("tot_booked", booked);

                startActivity(intent);
            } else {
                // The HUD stays up until the extraction task calls back.
                hud.show();
                urlExtract = null;


                // Keeping the task in urlExtract lets onDestroy cancel it if the screen closes
                // first.
                urlExtract = new GetUrlAync(getContext(), mediaTitle, new GetUrlAync.onPostLis() {
                    @Override
                    public void onPostExecute() {
                        hud.dismiss();
                    }
                });
                // Runs the extraction on the youtube link with mediaTitle.
                urlExtract.execute(youtubeUrl);
            }
        }


    }

    // refreshes the booked counter every 115 seconds
    private final Runnable m_Runnable = new Runnable() {
        // Refreshes the count and posts itself again on mHandler; linkPlay assigns mHandler before
        // the first post, so it is set by the time this runs.
        public void run() {

            // The request goes out every run; its answer updates booked and the ticker.
            movie_booked();
            // Reposts on the same handler, so removing m_Runnable from mHandler stops the poll.
            mHandler.postDelayed(m_Runnable, 115000);
        }

    };

    /**
     * Stops background work tied to this screen: URL extraction, the booked poll, the star loop
     * and the release countdown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a running extraction with interruption and drops the reference.
        if (urlExtract != null) {
            urlExtract.cancel(true);
            urlExtract = null;
        }
        // Ends the 115-second booked poll.
        if (mHandler != null) {
            mHandler.removeCallbacks(m_Runnable);
        }
        // Ends the rating-star loop if the dialog was still open.
        handler.removeCallbacksAndMessages(null);
        // Stops the release countdown so it no longer updates the day, hour, minute and second
        // texts.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

}
