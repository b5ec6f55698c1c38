/*
 * Shows the one film the server currently features, reloaded on every onStart, and turns each tap
 * into playback, a release-date notice, the sign-up screen, a payment order or a rewarded-ad gate.
 * linkPlay parses the response into the String fields below, fills the views and hides or shows
 * rows, then calls gotoWatchMovie, checkForBlock2, relativeLayoutOnClick and movie_booked. Every
 * click handler reads fields that exist only after that response. The reward gate keeps its
 * watched-ad count, screenshot index and next unlock time in SharedPrefRewardAd. The rewarded-ad
 * callbacks at the end update those values and re-enter the book-button logic. Losing the
 * connection, a finished payment and a missing email each raise their own dialog.
 */
package com.app.filmywood.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.app.filmywood.Activities.PaymentActivity;
import com.app.filmywood.HelperClasses.StaticClasses;
import com.app.filmywood.HelperClasses.StaticVolleyClasses;
import com.app.filmywood.Models.MovieBookedModel;
import com.app.filmywood.Models.RewardModel;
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
 * Implements RewardedVideoAdListener so the single rewarded-ad instance created in onCreateView
 * reports its events here. onRewarded and onRewardedVideoAdClosed drive the reward counter and
 * load the next ad.
 */
public class NowRunningFilmsFragment extends Fragment implements RewardedVideoAdListener {


    /**
     * Preference store for the logged-in user's id, email, name, mobile and password. It is
     * assigned in loadMainData, so linkPlay's callback and SendToServerUpdateProfile, which both
     * run later, find it set.
     */
    SharedPreferencesUtility utility;
    /**
     * Progress HUD shared by isLoading and loadUrl. init creates it through
     * StaticClasses.showProgressDialog, and request callbacks show or hide that same instance.
     */
    KProgressHUD hud;
    private static final String TAG ="MainActivity" ;
    /**
     * Player for the film's audio clip. PlayAudio creates it, and stopPlaying releases it and sets
     * it back to null.
     */
    MediaPlayer mp;

    RelativeLayout relativeLayout;
    LinearLayout playButtonImage;
    ImageView screenShot1, screenShot2, screenShot3, screenShot4;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    TextView powerplaytext;
    LinearLayout paytm_logo2;
    LinearLayout linear_layoutonReleaseAndNow;

    private String mobile_no;

    // TextViews
    TextView movieRunningNameText, releasingTime, movieRunningPreBookingText, movieRunningAfterAmountText,
            movieRunningCurrentPriceText, movieRunningReleasingDateText, movieRunningTypeText, totalBookedText, movieRunningSynopsisText, movieRunningLengthText, movieRunningLanguageText, movieRunningFormatText;
    ImageView movieRunningImage;
    Button bookBtn;
    Dialog dialog;
    LinearLayout playButton;
    RelativeLayout mainFragment;
    View mView;
    FrameLayout posterFrameLayout;
    ProgressBar homeprogress;
    RelativeLayout rl_image;
    double powerpoint;

    /**
     * Set by linkPlay. It is "server" when the response has a trailer or movie file URL, and
     * "youtube" when only the fplex links are filled. runGenerateOrderInstant passes it to
     * PaymentActivity as the video extra.
     */
    String Video_play;


    /**
     * The response's "tab" value. "0" makes gotoWatchMovie start the audio clip as soon as data
     * loads.
     */
    String tabselected;

    //TickerView
    TickerView tickerView;

    //Countdown milliseconds
    long differenceReward = 0;

    /**
     * User id read from preferences in loadMainData. It is an empty string for guests, and
     * linkPlay sends it only when the user is logged in.
     */
    String uid;

    ProgressBar loadingBar;

    private String timeToStartReward;
    /**
     * Index into images of the screenshot shown in the reward dialogs. onRewarded advances it and
     * saves it with SaveCount, and each decision reloads it with getCount.
     */
    int rewardImageCountPosition;
    /**
     * The response's "round" value: how many rewarded ads must be watched before the film plays.
     * Every comparison parses it with Integer.parseInt.
     */
    String rewardCountDown;
    /**
     * The response's "count_down" flag. "1" makes onRewarded store an unlock time five minutes
     * ahead, so ads are spaced out.
     */
    String checkCountDown;
    /**
     * Number of rewarded ads watched so far. It is reloaded from SharedPrefRewardAd before each
     * decision and compared against rewardCountDown.
     */
    int impressionReward;

    /**
     * Screenshot URLs from the latest response. linkPlay clears and refills this same list
     * instance, PictureAdapter shows it, and the reward dialogs index into it with
     * rewardImageCountPosition.
     */
    private ArrayList<String> images = new ArrayList<>();

    /**
     * Film details copied from the linkPlay response. They stay null until the first successful
     * response, which is why the click handlers reading them are attached only after they are
     * filled.
     */
    String screenShot, trailerUrl, movieUrl, sinopsis, title = null, youtube_movie, youtube_trailer,
            details, releaseDate, realPrice, currentPrice, poster_1, poster_2,
            poster_3, poster_4, audio, booked, movieid, totalBooked, timerTime="", free_or_paid_movieType;

    /**
     * Milliseconds until the stored reward unlock time. A positive value opens the countdown
     * popup; zero or less offers the next ad.
     */
    long diff;

    TextView minText, hourText, dayText, secText;

    /**
     * Whether the audio clip is meant to be playing. Every popup stops the clip before it is used,
     * and onPause clears the flag so the clip does not outlive the screen.
     */
    boolean isPLAYING = false;
    PlayPauseView playAudio;
    SimpleDateFormat mdformat;
    String strDate;
    /**
     * Response flag for the instant-pay row in the reward dialogs. For type "3" films, "0" shows
     * the row and "1" hides it.
     */
    private String show_button;

    String userPoints = "0";

    /**
     * Film ids collected by firstRunLogin. linkPlay treats a paid film (type "0") whose id appears
     * here as free.
     */
    ArrayList<String> movieIDArrayList = new ArrayList<>();

    String bookTitle;

    /**
     * The server's booked flag for this user. It chooses between the book button and the play
     * button, and lets booked users skip payment and ads in the play and poster handlers.
     */
    private String is_booked;
    /**
     * The film's release status. Any value other than "1" turns a play attempt into the
     * release-date popup from initatePop.
     */
    String relased_or_not_String;
    String clickTrailer;

    /**
     * Stored email, captured when linkPlay's response arrives. When it is empty, a logged-in user
     * gets the profile-update dialog.
     */
    private String email = "";

    // Reward Ad Related
    RewardedVideoAd mAd;
    /**
     * Image URL that initateAppnextAd loads into its poster view.
     */
    private String ad_poster;
    TextView text_play_but;
    /**
     * Label from "button_name", shown on the book button. runGenerateOrder also takes the payment
     * amount from it by keeping only its digits.
     */
    String buttonName;

    /**
     * Release countdown timer. checkForBlock2 cancels and replaces it, and onDestroy cancels it.
     */
    CountDownTimer mCountDownTimer;
    Date currentDate;
    Date releaseDateFormat;
    Handler mHandler;
    /**
     * The response's "click_book" value. When it is empty, each watch tap first reports a click
     * through bookAndWatchLink and then branches.
     */
    String clickWatch;

    private SwipeRefreshLayout refresh_layout;

    boolean flag_appnext = false;

    /**
     * Timer inside the reward countdown dialog. The dialog's close button cancels it, and its
     * onFinish clears the stored unlock time.
     */
    private CountDownTimer countDownTimerReward;

    private RewardedVideoAd mRewardedVideoAd;

    String dayString;
    String hrString;
    String minString;
    String secString;

    /**
     * Set to URLS.url_click_book right before each bookAndWatchLink call that uses it.
     */
    String dynamicUrl;
    String bookatch;

    /**
     * Set by the second constructor. While it is true, every successful linkPlay load opens the
     * payment-success dialog.
     */
    Boolean isPaymentDone = false;

    /**
     * Rows that linkPlay hides when the release date, prebook title or price is missing.
     */
    LinearLayout linearLayoutReleasedate;
    LinearLayout linear_layoutprebook;
    LinearLayout linear_layoutTimer;
    LinearLayout linear_layoutRupees;

    String emailUser, passwordUser;

    /**
     * The link-extraction task started by loadUrl, kept so onDestroy can cancel it.
     */
    GetUrlAync urlExtract;

    // Refreshes the booked count every 5 seconds
    private final Runnable m_Runnable = new Runnable() {
        @Override
        public void run() {
            movie_booked();
            mHandler.postDelayed(m_Runnable, 5000);
        }
    };

    /**
     * No-argument constructor, used when the framework recreates the fragment; isPaymentDone keeps
     * its default of false.
     */
    public NowRunningFilmsFragment() {
    }

    /**
     * Used to show the payment-success dialog once data loads. The flag lives only in this field,
     * not in the fragment arguments.
     */
    public NowRunningFilmsFragment(Boolean isDone) {
        isPaymentDone = isDone;
    }

    /**
     * Shows the payment-success layout, cancelable with back but not by touching outside. Its
     * close icon only dismisses it. Its second button plays the full film through loadUrl using
     * youtube_movie, movieUrl and title. That is why only linkPlay calls it, after those fields
     * are assigned.
     */
    void generatePaymentDialog(){
        // Dismisses any dialog already held in this field so repeated loads do not stack copies.
        if (dialog != null){
            dialog.dismiss();
        }

        dialog = new Dialog(getContext(),R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_successful);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        ImageButton iconclose=dialog.findViewById(R.id.img_close_image);
        iconclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button noticeBook=dialog.findViewById(R.id.close_nodel);
        noticeBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Inside loadUrl a non-empty youtube_movie takes priority, and movieUrl is
                    // used only when it is empty.
                    loadUrl(youtube_movie,movieUrl,title);
                    dialog.dismiss();
            }
        });



    }

    /**
     * The most recent no-internet dialog. loadMainData and the connectivity monitor overwrite it,
     * so only the newest one is referenced.
     */
    Dialog AboutUsDialog;
    /**
     * Inflates the layout, binds views in init, restores the saved release block time and starts
     * loading the first rewarded ad. Network data waits until onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FLAG_SECURE on the host activity's window blocks screenshots and screen recording. It
        // applies to the whole activity, not just this fragment, and stays set after the fragment
        // leaves.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.running_film_frag, container, false);
        // init looks views up through mView, so it has to run after inflation.
        init();

        // The block time saved earlier. checkForBlock2's onFinish saves an empty string here when
        // the release countdown ends.
        timerTime = SharedPreferenceManager.getInstance(getActivity()).getUserBllockTime().getBlock_time();

        mAd = MobileAds.getRewardedVideoAdInstance(getActivity());

        // The listener is attached before loadAd, so load, reward and close events reach this
        // fragment from the first request on.
        mAd.setRewardedVideoAdListener(this);

        loadAd();

        Calendar c = Calendar.getInstance();
        mdformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        strDate = mdformat.format(c.getTime());

        return mView;
    }



    /**
     * true shows the HUD and hides the main layout; false hides the HUD and shows the layout
     * again. linkPlay calls it more than once per response, and each call simply resets both
     * states.
     */
    void isLoading(Boolean val){
        if (val){
            StaticClasses.showProgressDialog(hud,getContext());
            mainFragment.setVisibility(View.GONE);
        }else{
            StaticClasses.hideDialog(hud);
            mainFragment.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        relativeLayout = view.findViewById(R.id.thumbnailView);
        playButtonImage = view.findViewById(R.id.playButtonImage);
    }

    /**
     * Requests a new rewarded ad only when none is ready. The calls from onCreateView, the reward
     * dialog and onRewardedVideoAdClosed therefore never replace an ad that has already loaded.
     */
    private void loadAd() {
        if (!mAd.isLoaded()) {
            mAd.loadAd(getString(R.string.admob_reward_id), new AdRequest.Builder().build());
        }
    }

    @Override
    public void onPause() {
        mAd.pause(getActivity());
        super.onPause();
        Tovuti.from(getContext()).stop();
        if (isPLAYING) {
            isPLAYING = false;
            stopPlaying();
        }

        if (mp!=null)
            mp.reset();

    }


    @Override
    public void onResume() {
        mAd.resume(getActivity());
        super.onResume();
        Tovuti.from(getContext()).start();
        if (isPLAYING) {
            isPLAYING = false;
            mp.reset();
            stopPlaying();
        }
    }


    @Override
    public void onStop() {

        super.onStop();
        Tovuti.from(getContext()).stop();
    }

    /**
     * Copies the base URLs and the video key saved under "common_data" into static Constant
     * fields; a missing key becomes an empty string. onStart runs it before loadMainData, so these
     * statics are set before this fragment starts its requests.
     */
    void initCommonValues(){
        SharedPreferences preferences = getActivity().getSharedPreferences("common_data",Context.MODE_PRIVATE);
        Constant.BASE_URL = preferences.getString("const_BASE_URL","");
        Constant.url_base = preferences.getString("const_url_base","");
        Constant.YOUTUBE_KEY = preferences.getString("const_YOUTUBE_KEY","");
    }

    @Override
    public void onStart() {

        initCommonValues();

        Tovuti.from(getContext()).start();

        loadMainData();

        super.onStart();
    }

    /**
     * Fetch entry point for onStart and pull-to-refresh. It shows the loader and reads the user
     * id. It then either calls linkPlay or, when offline, shows a dialog that cannot be dismissed
     * by back or an outside tap; that dialog's only button finishes the host activity.
     */
    private void loadMainData(){

        isLoading(true);

        utility = SharedPreferencesUtility.getInstance(getActivity());
        // Guests get an empty uid, and linkPlay then leaves it out of the request.
        uid = utility.getString(SharedPreferencesUtility.Key.id, "");

        Log.d("Fragment", "NowRunning");
        Log.d("uid", uid);

        if (NetworkUtility.isNetworkAvailable(getContext())){

            linkPlay();

        }else {
            AboutUsDialog = new Dialog(getContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Objects.requireNonNull(AboutUsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            AboutUsDialog.setContentView(R.layout.custom_no_internet);
            AboutUsDialog.setCancelable(false);
            AboutUsDialog.setCanceledOnTouchOutside(false);
            Button close_btn = AboutUsDialog.findViewById(R.id.close_popup_button);
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AboutUsDialog.cancel();
                    getActivity().finish();
                }
            });

            AboutUsDialog.show();
        }
    }

    /**
     * Posts the email and password to the login URL with a JSON Accept header. On status "1" it
     * appends every entry of data.movie_id to movieIDArrayList and then calls linkPlay, which uses
     * that list to mark paid films as free. Any other status, a parse error or a network error
     * only hides the loader.
     */
    private void firstRunLogin(String passwordUser, String emailUser){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_login, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    isLoading(false);
                    JSONObject obj = new JSONObject(response);
                    Log.d("YOUResponse you", obj.getString("message"));
                    String mes = obj.getString("message");
                    if (obj.getString("status").equals("1")) {
                        Log.d("Message", response);
                        JSONObject dataObj = obj.getJSONObject("data");
                        JSONArray jsonArray = dataObj.getJSONArray("movie_id");

                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The list is appended to and never cleared here, so calling this
                                // again can add the same id twice; linkPlay's loop only tests each
                                // id for equality.
                                movieIDArrayList.add(jsonArray.getString(i));
                                Log.d("counter/", dataObj.getString("movie_id"));
                            }
                        }
                        linkPlay();

                    } else {
                        isLoading(false);
                        Log.d("mesage", mes);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    isLoading(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading(false);
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("password", passwordUser);
                param.put("email", emailUser);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                return params;
            }
        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Wires the trailer thumbnail. A tap stops the audio, reports a trailer click for logged-in
     * users and plays the trailer; loadUrl prefers youtube_trailer over trailerUrl.
     */
    private void relativeLayoutOnClick(String dateTime) {

        playButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPLAYING) {
                    isPLAYING=false;
                    stopPlaying();
                }

                    if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {
                        bookAndWatchLink2();
                    }

                    loadUrl(youtube_trailer,trailerUrl,title);

            }
        });
    }


    /**
     * Binds the views, builds the HUD, and sets up pull-to-refresh, the ticker and the
     * connectivity monitor. It attaches no film data; linkPlay fills that in later.
     */
    private void init() {

        tickerView = mView.findViewById(R.id.tickerView);
        mRecyclerView = mView.findViewById(R.id.screen_recycler_view);
        movieRunningPreBookingText = mView.findViewById(R.id.movieRunningPreBooking);
        dayText = mView.findViewById(R.id.day);
        hourText = mView.findViewById(R.id.hour);
        minText = mView.findViewById(R.id.min);

        // The instance returned here is the one isLoading and loadUrl later show and dismiss.
        hud = StaticClasses.showProgressDialog(hud, getActivity());

        refresh_layout = mView.findViewById(R.id.menuRefresh);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMainData();
                // The swipe spinner stops at once. The HUD shown by isLoading signals the actual
                // load.
                refresh_layout.setRefreshing(false);
            }
        });

        posterFrameLayout = mView.findViewById(R.id.poster_frameLayoutClick);
        secText = mView.findViewById(R.id.sec);

        movieRunningReleasingDateText = mView.findViewById(R.id.movieRunningReleasingDate);
        movieRunningAfterAmountText = mView.findViewById(R.id.movieRunningAfterAmount);
        movieRunningCurrentPriceText = mView.findViewById(R.id.movieRunningCurrentPrice);
        mainFragment = mView.findViewById(R.id.main_layout_rl);
        loadingBar = mView.findViewById(R.id.running_loader);
        movieRunningNameText = mView.findViewById(R.id.movieRunningName);
        releasingTime = mView.findViewById(R.id.releasingTime);
        movieRunningTypeText = mView.findViewById(R.id.movieRunningType);
        totalBookedText = mView.findViewById(R.id.totalBooked);
        movieRunningSynopsisText = mView.findViewById(R.id.movieRunningSynopsis);
        movieRunningImage = mView.findViewById(R.id.movieRunningImage);
        homeprogress = mView.findViewById(R.id.homeprogress);
        rl_image = mView.findViewById(R.id.rl_image);
        playAudio = mView.findViewById(R.id.playAudio);
        bookBtn = mView.findViewById(R.id.bookBtn);
        playButton = mView.findViewById(R.id.playButton);
        text_play_but = mView.findViewById(R.id.txt_play_btn);
        // A digits-only character list lets the ticker animate changes in the booked count set by
        // movie_booked.
        tickerView.setCharacterLists(TickerUtils.provideNumberList());
        linearLayoutReleasedate = mView.findViewById(R.id.linearLayoutReleasedate);
        linear_layoutprebook =  mView.findViewById(R.id.linear_layoutprebook);
        linear_layoutTimer = mView.findViewById(R.id.linear_layoutTimer);
        linear_layoutRupees = mView.findViewById(R.id.linear_layoutRupees);
        linear_layoutonReleaseAndNow =  mView.findViewById(R.id.linear_layoutonReleaseAndNow);

        powerplaytext = mView.findViewById(R.id.powerplaytext);
        paytm_logo2 = mView.findViewById(R.id.paytm_logo2);

        // Tovuti reports connectivity only while started, in onStart and onResume; onPause and
        // onStop stop it. Losing the connection hides the content and shows the same blocking
        // dialog as loadMainData. Reconnecting shows the content again without refetching.
        Tovuti.from(getContext()).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (!isConnected){

                    mainFragment.setVisibility(View.GONE);
                    AboutUsDialog = new Dialog(getContext());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Objects.requireNonNull(AboutUsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    AboutUsDialog.setContentView(R.layout.custom_no_internet);
                    AboutUsDialog.setCancelable(false);
                    AboutUsDialog.setCanceledOnTouchOutside(false);
                    Button close_btn = AboutUsDialog.findViewById(R.id.close_popup_button);
                    close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AboutUsDialog.cancel();
                            getActivity().finish();
                        }
                    });
                    AboutUsDialog.show();
                }else{
                    mainFragment.setVisibility(View.VISIBLE);
                }

            }
        });

    }


    /**
     * Builds a new horizontal PictureAdapter over images after each load. The getContext check
     * skips this when the fragment is detached before the response arrives.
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
     * Main data request. It posts uid for logged-in users and reads the first object of data. It
     * then assigns the fields, fills the views, decides which rows and buttons show, and finally
     * calls gotoWatchMovie, checkForBlock2, relativeLayoutOnClick and movie_booked, which all need
     * those fields. A status other than "1" only logs the message. A parse error stops at the
     * failing step and keeps whatever was already assigned.
     */
    private void linkPlay() {
        isLoading(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_playvideo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The loader is hidden before parsing starts, so the crypto catch blocks below,
                // which do not call isLoading, still end with it hidden.
                isLoading(false);
                try {
                    JSONObject obj = new JSONObject(response);
                    //getJson data
                    String msg = obj.getString("message");
                    String sts = obj.getString("status");
                    // mobile_no is read from the top level, outside data. A missing key throws and
                    // skips the whole update.
                    mobile_no=obj.getString("mobile_no");
                    email = utility.getString(SharedPreferencesUtility.Key.email, "");
                    if (sts.equals("1")) {
                        // Only the first film in the data array is used.
                        JSONObject dataObj = obj.getJSONArray("data").getJSONObject(0);

                        JSONArray jsonArray = dataObj.getJSONArray("screen_shot");

                        // Refilling the same list keeps the reward dialogs' index lookups tied to
                        // the newest screenshots.
                        if (images.size() != 0) {
                            images.clear();
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            images.add(jsonArray.getString(i));
                        }

                        totalBooked = dataObj.getString("tot_booked");
                        tabselected = (dataObj.getString("tab"));
                        movieid = (dataObj.getString("id"));
                        movieUrl = (dataObj.getString("movie"));
                        trailerUrl = (dataObj.getString("trailer"));
                        releaseDate = (dataObj.getString("release_on"));
                        youtube_trailer=(dataObj.getString("fplex_srt"));

                        String encryptedMovieUrl = dataObj.getString("fplex_lng");
                        CryptLib cryptLib = new CryptLib();
                        // The full-film link arrives encrypted and is decrypted with CryptLib and
                        // Constant.SECRET_KEY. If decryption throws, the later catch blocks log it
                        // and none of the fields or views after this point change.
                        String decryptedMovieUrl = cryptLib.decryptCipherTextWithRandomIV(encryptedMovieUrl, Constant.SECRET_KEY);
                        youtube_movie=(decryptedMovieUrl);

                        title = (dataObj.getString("title"));
                        ad_poster = dataObj.getString("ad_poster");
                        trailerUrl = (dataObj.getString("trailer"));
                        realPrice = (dataObj.getString("price"));
                        currentPrice = (dataObj.getString("sell_price"));
                        details = (dataObj.getString("detail"));
                        sinopsis = (dataObj.getString("sinopsis"));
                        poster_1 = (dataObj.getString("poster_1"));
                        poster_2 = (dataObj.getString("poster_2"));
                        poster_3 = (dataObj.getString("poster_3"));
                        poster_4 = (dataObj.getString("poster_4"));
                        audio = (dataObj.getString("audio"));
                        String time = (dataObj.getString("time"));

                        //for button name
                        buttonName=(dataObj.getString("button_name"));

                        //Check-Free movie Or Paid Movie  ---!
                        free_or_paid_movieType = dataObj.getString("movie_type");


                        relased_or_not_String = dataObj.getString("status");        // 0-> Not Released, 1-> Released
                        bookTitle = dataObj.getString("book_title");
                        clickWatch = dataObj.getString("click_book");
                        rewardCountDown = dataObj.getString("round");
                        checkCountDown = dataObj.getString("count_down");
                        is_booked = dataObj.getString("is_booked");           // 0-> Not Booked Yet, 1-> Ticket Is Booked.
                        show_button = dataObj.getString("show_button");


                        //Adding Contents
                        String PlainAbout = details.replace("<br />", "");
                        // Writes the 12-hour start time into releasingTime; "18:30" becomes
                        // "(06:30 PM)" in an English locale.
                        convertTimeto12hrs(time);

                        // Builds the dd-MM-yyyy HH:mm:ss string that checkForBlock2 parses: the
                        // release date, a space, the HH:mm time and ":00" for seconds.
                        String dateTime = releaseDate + " " + time + ":00";

                        //Setting Text of All Views
                        movieRunningPreBookingText.setText(bookTitle);

                        movieRunningAfterAmountText.setText(realPrice);
                        movieRunningCurrentPriceText.setText(currentPrice);
                        movieRunningNameText.setText(title);
                        totalBookedText.setText(totalBooked);
                        movieRunningTypeText.setText(PlainAbout);
                        movieRunningReleasingDateText.setText(releaseDate);
                        movieRunningSynopsisText.setText(sinopsis);

                        // Runs after the fields are assigned, because the dialog's play button
                        // reads youtube_movie, movieUrl and title.
                        if (isPaymentDone){
                            generatePaymentDialog();
                        }

                        isLoading(false);

                        // Both callbacks return false, so Glide still handles the image as usual.
                        // The listener only hides the spinner, whether loading succeeds or fails.
                        Glide.with(getContext()).load(poster_1).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                homeprogress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                homeprogress.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(movieRunningImage);
                        setRecyclerView();

                        Log.d("releaseDate", dateTime);

                        // The trailer thumbnail shows when at least one trailer source is
                        // non-empty.
                        if (trailerUrl.isEmpty() && youtube_trailer.isEmpty()){
                            playButtonImage.setVisibility(View.GONE);
                        }else{
                            playButtonImage.setVisibility(View.VISIBLE);
                        }

                        // When all four links are empty, Video_play is not touched and keeps its
                        // value from an earlier load.
                        if (trailerUrl.isEmpty() && movieUrl.isEmpty()){
                            if (youtube_trailer.isEmpty() && youtube_movie.isEmpty()){
                            }else{
                                Video_play = "youtube";
                            }
                        }else{
                            Video_play = "server";
                        }

                        // An empty or missing prebook title hides the whole prebook row.
                        if (bookTitle == null || bookTitle.equals("")){
                            linear_layoutprebook.setVisibility(View.GONE);
                        }

                        // Logged-in users see the book button when is_booked is "0" and the play
                        // button when it is "1". gotoWatchMovie may switch this again for types
                        // "1" and "6".
                        if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()){
                            if (is_booked.matches("0")) {
                                bookBtn.setVisibility(View.VISIBLE);
                                playButton.setVisibility(View.GONE);
                            } else if (is_booked.matches("1")) {
                                bookBtn.setVisibility(View.GONE);
                                playButton.setVisibility(View.VISIBLE);
                                text_play_but.setText("PLAY");
                            }

                            //Showing Update Profile Pop Up
                            if (email.isEmpty()) {
                                final Dialog AboutUsDialog = new Dialog(getActivity());
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    Objects.requireNonNull(AboutUsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                                Button update_btn = AboutUsDialog.findViewById(R.id.updateBtn);
                                ImageButton img_close = AboutUsDialog.findViewById(R.id.img_close_image);
                                img_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AboutUsDialog.cancel();
                                    }
                                });
                                update_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Checks run in this order: name present, email present,
                                        // email format through Patterns.EMAIL_ADDRESS, then mobile
                                        // present. The first failure shows a toast and leaves the
                                        // dialog open.
                                        if (edit_name.getText().toString().isEmpty()) {
                                            NetworkUtility.ToastFunction(getActivity(), "please enter name");
                                        } else if (edit_email.getText().toString().isEmpty()) {
                                            NetworkUtility.ToastFunction(getActivity(), "please enter email");
                                        } else if (!Patterns.EMAIL_ADDRESS.matcher(edit_email.getText().toString().trim()).matches()) {
                                            NetworkUtility.ToastFunction(getActivity(), "please enter valid email id");
                                        }else if (edit_mobile.getText().toString().isEmpty()){
                                            NetworkUtility.ToastFunction(getActivity(),"please enter mobile number");
                                        }
                                        else {
                                            AboutUsDialog.cancel();
                                            SendToServerUpdateProfile(edit_name.getText().toString(), edit_email.getText().toString(), edit_mobile.getText().toString());
                                        }
                                    }
                                });
                                AboutUsDialog.show();
                            }

                        }

                        // A null date or the literal "01-01-0001" hides both the release-date row
                        // and the countdown row.
                        if (releaseDate== null || releaseDate.equals("01-01-0001")){
                            linearLayoutReleasedate.setVisibility(View.GONE);
                            linear_layoutTimer.setVisibility(View.GONE);
                        }


                        // An empty or missing sell price hides the price row and the release row.
                        if (currentPrice== null || currentPrice.equals("")){
                            linear_layoutRupees.setVisibility(View.GONE);
                            linear_layoutonReleaseAndNow.setVisibility(View.GONE);
                        }


                        isLoading(false);
                        // Sets the book-button label and, for logged-in users, the
                        // SharedPrefForMovieBooked flag. Paid films (type "0") get a rupee prefix
                        // unless movieIDArrayList holds their id.
                        if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {

                            if (free_or_paid_movieType.equals("0") && movieIDArrayList.size() != 0) {                                     // Paid or Free
                                for (int i = 0; i < movieIDArrayList.size(); i++) {

                                    Log.d("counterss", movieIDArrayList.get(0));
                                    // Each entry is compared with movieid. A match stores "1",
                                    // switches the type to "1" and shows the plain label. A
                                    // non-match stores an empty flag and shows the rupee label.
                                    if (movieid.equals(movieIDArrayList.get(i))) {

                                        MovieBookedModel movieBookedModel = new MovieBookedModel("1");
                                        SharedPrefForMovieBooked.getInstance(getActivity()).ticketBookedSet(movieBookedModel);           //Setting Movie Book as 1
                                        free_or_paid_movieType = "1";                            // Free
                                        bookBtn.setText(buttonName);

                                    } else {

                                        MovieBookedModel movieBookedModel = new MovieBookedModel("");
                                        SharedPrefForMovieBooked.getInstance(getActivity()).ticketBookedSet(movieBookedModel);             //Setting Movie Book as 0
                                        bookBtn.setText("₹ " + buttonName);

                                    }

                                }
                            } else {

                                MovieBookedModel movieBookedModel = new MovieBookedModel("");
                                SharedPrefForMovieBooked.getInstance(getActivity()).ticketBookedSet(movieBookedModel);             //Setting Movie Book as 0
                                if (free_or_paid_movieType.equals("0")) {
                                    bookBtn.setText("₹ " + buttonName);
                                } else {
                                    bookBtn.setText(buttonName);
                                }

                            }

                            } else  {       // Guest Mode!

                            // Guests get the label from the type alone, and no booking flag is
                            // written.
                            if (free_or_paid_movieType.equals("0")) {
                                bookBtn.setText("₹ " + buttonName);
                            } else {
                                bookBtn.setText(buttonName);
                            }

                        }
                        // This order matters: gotoWatchMovie reads the type that may have changed
                        // just above, and checkForBlock2 parses dateTime.
                        gotoWatchMovie(dateTime);
                        checkForBlock2(dateTime);
                        relativeLayoutOnClick(dateTime);
                        movie_booked();

                    } else {

                        isLoading(false);
                        Log.d("mesage", msg);

                    }


                } catch (JSONException e) {

                    e.printStackTrace();

                    isLoading(false);

                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading(false);

                error.printStackTrace();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //                creating parameters

                Map<String, String> params = new HashMap<>();

                // Guests send no parameters at all, so the response carries no user-specific
                // booking state.
                if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {
                    params.put("uid", uid);
                    Log.d("uid", uid);
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");

                return params;
            }
        };

        //adding our stringrequest to queue
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Sends the edited profile through Retrofit together with the stored password, ticket flag and
     * id. The reply text is read from the body, or from the error body for non-2xx codes. Status
     * "1" saves name, email and mobile, so the prompt does not return on the next load, and pops
     * the back stack. Any other status only shows a toast with the message.
     */
    private void SendToServerUpdateProfile(String name, String email, String number) {
        ApiInterface apiService = new ApiClient(getContext()).getClient().create(ApiInterface.class);
        // The arguments are passed as name, number, email, then the three stored values.
        Call<ResponseBody> call = apiService.user_profile_update(name, number, email, utility.getString(SharedPreferencesUtility.Key.password, ""), utility.getString(SharedPreferencesUtility.Key.ticket_bookd, ""), utility.getString(SharedPreferencesUtility.Key.id, ""));

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // For non-success codes Retrofit gives the payload through errorBody, so both
                    // outcomes go through the same JSON handling.
                    String values = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    Log.e("Response", "UpdateProfile->" + values);
                    try {

                        JSONObject mainObj = new JSONObject(values);

                        if (mainObj.optString("status").equalsIgnoreCase("1")) {
                            String message = mainObj.optString("message");
                            NetworkUtility.ToastFunction(getActivity(), message);

                            utility.put(SharedPreferencesUtility.Key.email, email);
                            utility.put(SharedPreferencesUtility.Key.mobile, number);
                            utility.put(SharedPreferencesUtility.Key.name, name);

                            try {
                                getFragmentManager().popBackStack();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            String message = mainObj.optString("message");
                            NetworkUtility.ToastFunction(getActivity(), message);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only hides the loader and logs the error; the profile stays
                // unchanged.
                isLoading(false);
                t.printStackTrace();
            }
        });

    }




    /**
     * Book-button handler. Guests go to sign-up. Otherwise it reports a click when click_book is
     * empty, then branches on the type. "1" plays or shows the release popup. "3" runs the
     * rewarded-ad gate. Any other type plays when the saved user record has a ticket flag and
     * starts a payment order when it does not. onRewarded re-enters here through
     * bookBtn.performClick.
     */
    private void loadMovie() {

        if(!SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()){

            gotoLoginActivity();

        }else{

            dynamicUrl = URLS.url_click_book;

            if (clickWatch == null || clickWatch.equals(""))
                bookAndWatchLink(dynamicUrl);

            //Handling All Conditions of Movies

            if (free_or_paid_movieType.equals("1")) {

                if (relased_or_not_String.equals("1")) {

                    if(movieUrl != null ) {
                        loadUrl(youtube_movie,movieUrl,title);

                    }

                } else{

                    initatePop();

                }

            } else if (free_or_paid_movieType.equals("3")) {               //Reward Advertisement

                // When round is zero or less, this handler takes no action for a type "3" film.
                if (Integer.parseInt(rewardCountDown) > 0){


                    // Countdown mode reads the stored unlock time, watched count and screenshot
                    // index from SharedPrefRewardAd before it decides.
                    if (checkCountDown.equals("1")) {

                        String strDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
                        RewardModel rewardModel2 = SharedPrefRewardAd.getInstance(getActivity()).getUserBllockTime_Reward();
                        timeToStartReward = rewardModel2.getBlock_time_reward();

                        UtilityModel utilityModel = SharedPrefRewardAd.getInstance(getActivity()).getImpressionReward();
                        impressionReward = utilityModel.getImpressionReward();

                        RewardModel rewardModel3 = SharedPrefRewardAd.getInstance(getActivity()).getCount();
                        rewardImageCountPosition = rewardModel3.getCount();

                        Log.d("impresssion", String.valueOf(impressionReward));

                        // Still short of round means wait or watch. Example: round "3", two ads
                        // watched and an unlock time 90 s ahead give diff of about 90000 and the
                        // countdown popup. An unlock time already passed opens the ad popup
                        // instead.
                        if (impressionReward < Integer.parseInt(rewardCountDown)) {

                            if (!timeToStartReward.equals("")) {

                                Log.d("times", timeToStartReward);
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                                Date currentDate;
                                try {
                                    // "now" is formatted and parsed with the same pattern, so both
                                    // times are cut to whole seconds before subtracting.
                                    currentDate = sdf.parse(strDate);

                                    diff = sdf.parse(timeToStartReward).getTime() - currentDate.getTime();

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

                                // No unlock time is stored before the first reward, so the ad
                                // popup opens straight away.
                                initatePopUpRewardAd();

                            }
                        } else {

                            // Enough ads watched: the film plays if it is released, otherwise the
                            // release date is shown.
                            if (relased_or_not_String.equals("1")) {


                                loadUrl(youtube_movie, movieUrl, title);
                            } else {

                                initatePop();

                            }
                        }
                    }
                   // Without countdown mode each tap offers another ad until the count reaches
                   // round, then plays or shows the release date.
                   if (!checkCountDown.equals("1")){
                       RewardModel rewardModel2 = SharedPrefRewardAd.getInstance(getActivity()).getUserBllockTime_Reward();
                       timeToStartReward = rewardModel2.getBlock_time_reward();
                       UtilityModel utilityModel = SharedPrefRewardAd.getInstance(getActivity()).getImpressionReward();
                       impressionReward = utilityModel.getImpressionReward();
                       RewardModel rewardModel3 = SharedPrefRewardAd.getInstance(getActivity()).getCount();
                       rewardImageCountPosition = rewardModel3.getCount();

                       Log.d("impresssion", String.valueOf(impressionReward));
                       Log.d("impressionsreward", String.valueOf(impressionReward));


                       if (impressionReward < Integer.parseInt(rewardCountDown)) {
                           initatePopUpRewardAd();
                       } else {

                           if (relased_or_not_String.equals("1")) {

                               loadUrl(youtube_movie,movieUrl,title);
                           } else {
                               initatePop();
                           }
                       }

                   }
                }





            } else  {

                // The ticket flag comes from the saved user record. An empty or null value starts
                // a payment order.
                String userTicketBooked = SharedPreferenceManager.getInstance(getActivity()).getUser().getUserTickedBooked();

                if (userTicketBooked == null || userTicketBooked.equals("")){

                    runGenerateOrder();

                } else{

                    if (relased_or_not_String.equals("1")) {

                        loadUrl(youtube_movie,movieUrl,title);


                    } else {
                        initatePop();
                    }
                }

            }

        }

    }


    /**
     * Parses HH:mm and writes it as hh:mm a in parentheses. A time that fails to parse is logged,
     * and releasingTime keeps its previous text.
     */
    private void convertTimeto12hrs(String timeString) {
        DateFormat f1 = new SimpleDateFormat("HH:mm"); //HH for hour of the day (0 - 23)
        Date d = null;
        try {
            d = f1.parse(timeString);
            DateFormat f2 = new SimpleDateFormat("hh:mm a");
            String result = f2.format(d); // "12:00 am"
            releasingTime.setText("(" + result + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void gotoWatchMovie(String timee) {

        if (tabselected.equals("0")) {
            // toggle flips the play/pause icon to match PlayAudio, which switches between starting
            // and stopping.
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

        if (free_or_paid_movieType.equals("1")) {
            bookBtn.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            text_play_but.setText("PLAY");

            //Copyright
            paytm_logo2.setVisibility(View.GONE);
            powerplaytext.setVisibility(View.VISIBLE);
            powerplaytext.setText(getResources().getString(R.string.title_copyright_text));
        }
        if (free_or_paid_movieType.equals("3")) {

            //Copyright
            paytm_logo2.setVisibility(View.GONE);
            powerplaytext.setVisibility(View.VISIBLE);
            powerplaytext.setText(getResources().getString(R.string.title_copyright_text));
        }


        if (free_or_paid_movieType.equals("6")) {
            bookBtn.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            text_play_but.setText("PLAY");

            paytm_logo2.setVisibility(View.GONE);
            powerplaytext.setVisibility(View.VISIBLE);

        }


        // Play-button handler. It differs from loadMovie in three ways. For type "3", booked users
        // play directly, and a round of zero or less falls through to play or the release popup.
        // Type "6" opens initateAppnextAd. Other types check is_booked before the ticket flag.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()){

                    gotoLoginActivity();

                }else{

                    dynamicUrl = URLS.url_click_book;

                    if (clickWatch == null || clickWatch.equals(""))
                        bookAndWatchLink(dynamicUrl);

                    //Handling All Conditions of Movies

                    if (free_or_paid_movieType.equals("1")) {

                        if (relased_or_not_String.equals("1")) {

                            loadUrl(youtube_movie,movieUrl,title);

                        } else{

                            initatePop();

                        }

                    } else if (free_or_paid_movieType.equals("3")) {        //Reward based Ads

                        if (is_booked.matches("1")) {

                            loadUrl(youtube_movie,movieUrl,title);

                        } else {       //Countdown Optional


                            // Same gate as loadMovie: wait for the stored unlock time or offer
                            // another ad until impressionReward reaches round.
                            if (Integer.parseInt(rewardCountDown) > 0){


                                if (checkCountDown.equals("1")) {

                                    String strDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
                                    RewardModel rewardModel2 = SharedPrefRewardAd.getInstance(getActivity()).getUserBllockTime_Reward();
                                    timeToStartReward = rewardModel2.getBlock_time_reward();

                                    UtilityModel utilityModel = SharedPrefRewardAd.getInstance(getActivity()).getImpressionReward();
                                    impressionReward = utilityModel.getImpressionReward();

                                    RewardModel rewardModel3 = SharedPrefRewardAd.getInstance(getActivity()).getCount();
                                    rewardImageCountPosition = rewardModel3.getCount();

                                    Log.d("impresssion", String.valueOf(impressionReward));

                                    if (impressionReward < Integer.parseInt(rewardCountDown)) {

                                        if (!timeToStartReward.equals("")) {

                                            Log.d("times", timeToStartReward);
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                                            Date currentDate;
                                            try {
                                                currentDate = sdf.parse(strDate);
                                                Date date2 = sdf.parse(timeToStartReward);

                                                diff = date2.getTime() - currentDate.getTime();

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


                                            loadUrl(youtube_movie,movieUrl,title);
                                        } else {

                                            initatePop();

                                        }
                                    }
                                }
                               // Without countdown mode there is no wait; only the watched count
                               // against round is checked.
                               if (!checkCountDown.equals("1")){
                                   UtilityModel utilityModel = SharedPrefRewardAd.getInstance(getActivity()).getImpressionReward();
                                   impressionReward = utilityModel.getImpressionReward();
                                   RewardModel rewardModel3 = SharedPrefRewardAd.getInstance(getActivity()).getCount();
                                   rewardImageCountPosition = rewardModel3.getCount();
                                   Log.d("impressionsreward", String.valueOf(impressionReward));


                                   if (impressionReward < Integer.parseInt(rewardCountDown)) {
                                       initatePopUpRewardAd();
                                   } else {

                                       if (relased_or_not_String.equals("1")) {

                                           loadUrl(youtube_movie,movieUrl,title);
                                       } else {
                                           initatePop();
                                       }
                                   }

                               }
                            }else{

                                   if (relased_or_not_String.equals("1")) {

                                       loadUrl(youtube_movie,movieUrl,title);
                                   } else {
                                       initatePop();
                                   }

                               }


                        }


                    } else if (free_or_paid_movieType.equals("6")) {

                        initateAppnextAd();

                    } else {

                        String userTicketBooked = SharedPreferenceManager.getInstance(getActivity()).getUser().getUserTickedBooked();

                        // Not booked: pay unless the saved user record already has a ticket flag.
                        // Booked: play directly.
                        if (is_booked.matches("0")) {   // If Not Booked

                            if (userTicketBooked == null || userTicketBooked.equals("")){

                                runGenerateOrder();

                            } else{

                                if (relased_or_not_String.equals("1")) {
                                    loadUrl(youtube_movie,movieUrl,title);
                                } else {

                                    initatePop();

                                }
                            }


                        } else if (is_booked.matches("1")) {       //If Already Booked

                            loadUrl(youtube_movie,movieUrl,title);


                        }
                    }

                }


            }
        });

        // The book button and onRewarded share loadMovie, so a finished rewarded ad goes back
        // through the same decision.
        bookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadMovie();
            }
        });

        // The poster tap follows the play button's logic, except that a released type "1" film
        // takes no action here; only an unreleased one shows the release popup.
        posterFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()){

                    gotoLoginActivity();

                }else{

                    dynamicUrl = URLS.url_click_book;

                    if (clickWatch == null || clickWatch.equals(""))
                        bookAndWatchLink(dynamicUrl);

                    //Handling All Conditions of Movies

                    if (free_or_paid_movieType.equals("1")) {

                        if (!relased_or_not_String.equals("1")) {

                            initatePop();

                        }

                    } else if (free_or_paid_movieType.equals("3")) {        //Reward based Ads

                        if (is_booked.matches("1")) {

                            loadUrl(youtube_movie,movieUrl,title);

                        } else {       //Countdown Optional


                            if (Integer.parseInt(rewardCountDown) > 0){


                                if (checkCountDown.equals("1")) {

                                    String strDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
                                    RewardModel rewardModel2 = SharedPrefRewardAd.getInstance(getActivity()).getUserBllockTime_Reward();
                                    timeToStartReward = rewardModel2.getBlock_time_reward();

                                    UtilityModel utilityModel = SharedPrefRewardAd.getInstance(getActivity()).getImpressionReward();
                                    impressionReward = utilityModel.getImpressionReward();

                                    RewardModel rewardModel3 = SharedPrefRewardAd.getInstance(getActivity()).getCount();
                                    rewardImageCountPosition = rewardModel3.getCount();

                                    Log.d("impresssion", String.valueOf(impressionReward));

                                    if (impressionReward < Integer.parseInt(rewardCountDown)) {

                                        if (!timeToStartReward.equals("")) {

                                            Log.d("times", timeToStartReward);
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                                            Date currentDate;
                                            try {
                                                currentDate = sdf.parse(strDate);
                                                Date date2 = sdf.parse(timeToStartReward);

                                                diff = date2.getTime() - currentDate.getTime();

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


                                            loadUrl(youtube_movie,movieUrl,title);
                                        } else {

                                            initatePop();

                                        }
                                    }
                                }
                               if (!checkCountDown.equals("1")){
                                   UtilityModel utilityModel = SharedPrefRewardAd.getInstance(getActivity()).getImpressionReward();
                                   impressionReward = utilityModel.getImpressionReward();
                                   RewardModel rewardModel3 = SharedPrefRewardAd.getInstance(getActivity()).getCount();
                                   rewardImageCountPosition = rewardModel3.getCount();
                                   Log.d("impressionsreward", String.valueOf(impressionReward));


                                   if (impressionReward < Integer.parseInt(rewardCountDown)) {
                                       initatePopUpRewardAd();
                                   } else {

                                       if (relased_or_not_String.equals("1")) {

                                           loadUrl(youtube_movie,movieUrl,title);
                                       } else {
                                           initatePop();
                                       }
                                   }

                               }
                            }else{

                                   if (relased_or_not_String.equals("1")) {

                                       loadUrl(youtube_movie,movieUrl,title);
                                   } else {
                                       initatePop();
                                   }

                               }


                        }


                    } else if (free_or_paid_movieType.equals("6")) {

                        initateAppnextAd();

                    } else {

                        String userTicketBooked = SharedPreferenceManager.getInstance(getActivity()).getUser().getUserTickedBooked();


                        if (is_booked.matches("0")) {   // If Not Booked

                            if (userTicketBooked == null || userTicketBooked.equals("")){

                                runGenerateOrder();

                            } else{

                                if (relased_or_not_String.equals("1")) {

                                    loadUrl(youtube_movie,movieUrl,title);
                                } else {

                                    initatePop();

                                }
                            }


                        } else if (is_booked.matches("1")) {       //If Already Booked

                            loadUrl(youtube_movie,movieUrl,title);


                        }

                    }

                }




            }
        });


    }


    /**
     * Requests an order id with no parameters, then opens PaymentActivity with the "regular" tag.
     * The amount is buttonName with every non-digit removed, so "₹ 49" becomes "49". A label
     * without digits leaves an empty string, and no activity starts. tot_booked carries booked,
     * which stays null until movie_booked's first response.
     */
    private void runGenerateOrder() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLS.url_orderid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    String mes = obj.getString("message");
                    if (obj.getString("status").equals("1")) {
                        String orderId = obj.getString("order_id");
                        String iammount = buttonName.replaceAll("[^0-9]", "");
                        if (iammount != null && !iammount.isEmpty() && !iammount.equals("")){
                            Intent intent = new Intent(getActivity(), PaymentActivity.class);
                            intent.putExtra("fragment", "regular");
                            intent.putExtra("order_id", orderId);
                            intent.putExtra("description", orderId);
                            intent.putExtra("amount", iammount);
                            intent.putExtra("movie_id", movieid);
                            // current_position and video both carry movieUrl in this flow.
                            intent.putExtra("current_position", movieUrl);
                            intent.putExtra("youtube", youtube_movie);
                            intent.putExtra("video", movieUrl);
                            intent.putExtra("tot_booked", booked);
                            startActivity(intent);
                        }
                    } else {
                        // A failure status shows the server's message; network errors are only
                        // logged.
                        Toast.makeText(getActivity(), mes, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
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
     * One-way click report: posts movie_id, plus uid when logged in, to the given link and only
     * logs the reply. Guests are sent to sign-up, although each of the three callers checks login
     * before calling.
     */
    private void bookAndWatchLink(String link) {

        if (!SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()){
            gotoLoginActivity();
        }else{
            // This local uid hides the field and is read fresh from preferences.
            String uid = SharedPreferencesUtility.getInstance(getActivity()).getString(SharedPreferencesUtility.Key.id, "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String mes = obj.getString("message");
                        if (obj.getString("status").equals("1")) {
                            Log.d("Message", mes);
                        } else {
                            Log.d("mesage", mes);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();


                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //                creating parameters
                    Map<String, String> params = new HashMap<>();

                    // below line we have passed parameters.
                    params.put("movie_id", movieid);

                    if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn())
                        params.put("uid", uid);

                    //    returning parameter
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Accept", "application/json");
                    return params;
                }
            };
            //adding our stringrequest to queue
            VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Same report as bookAndWatchLink, sent to the trailer-click URL. relativeLayoutOnClick calls
     * it only for logged-in users.
     */
    private void bookAndWatchLink2() {

        String uid = SharedPreferencesUtility.getInstance(getActivity()).getString(SharedPreferencesUtility.Key.id, "");

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLS.url_click_trailer, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String mes = obj.getString("message");
                    if (obj.getString("status").equals("1")) {
                        Log.d("Message", mes);
                    } else {
                        Log.d("mesage", mes);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //                creating parameters
                Map<String, String> params = new HashMap<>();

                // below line we have passed parameters.
                params.put("movie_id", movieid);

                if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn())
                    params.put("uid", uid);

                //    returning parameter
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                return params;
            }
        };
        //adding our stringrequest to queue
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }


    /**
     * Posts movieid and shows the returned booked count in the ticker, which animates digit
     * changes. booked is also passed to VideoPlayer and to the regular payment flow. It needs
     * movieid, so linkPlay calls it last.
     */
    private void movie_booked() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLS.url_movie_booked, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject obj = new JSONObject(response);
                    String mesg = obj.getString("message");
                    if (obj.getString("status").equals("1")) {

                        Log.d("Message", mesg);
                        booked = obj.getString("booked");
                        tickerView.setText(booked);
                        Log.d("Views ---> ", booked);


                    } else {

                        Log.d("message", mesg);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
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
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                return params;
            }
        };
        //adding our stringrequest to queue
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }


    /**
     * Release-date notice for unreleased films. It stops the audio and shows releaseDate. Only the
     * OK button is wired; a Dialog can also be closed with the back key by default.
     */
    private void initatePop() {
        final Dialog customDialog = new Dialog(getActivity(),R.style.CustomDialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.custom_popup_release_alert);
        customDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        customDialog.show();
        if (isPLAYING) {
            isPLAYING = false;
            stopPlaying();
        }


        ImageView imgClose = customDialog.findViewById(R.id.closePopUpImage);
        TextView popupText = customDialog.findViewById(R.id.popupHeadingText);
        TextView copy_right = customDialog.findViewById(R.id.popUpDetailText);
        Button okbtn = customDialog.findViewById(R.id.close_popup_button);

        copy_right.setText("HELLO YOU WILL WATCH MOVIE ON " + releaseDate);

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }


    /**
     * Sends movieid along as the "movieid" extra when opening sign-up.
     */
    private void gotoLoginActivity() {

        Intent intent = new Intent(getActivity(), SignupActivity.class);
        intent.putExtra("movieid", movieid);
        startActivity(intent);

    }

    /**
     * Milliseconds left until release. checkForBlock2 sets it, and the release timer's own onTick
     * counts it down.
     */
    long difference = 0;


    /**
     * Starts the release countdown when the parsed release moment lies in the future. A parse
     * failure or a past release starts no timer. An earlier timer is cancelled first, because
     * linkPlay runs again on refresh and onStart, and two timers would write to the same text
     * views.
     */
    private void checkForBlock2(String dateTime) {

        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Log.d("timing", dateTime);
        boolean valid = true;
        if (dateTime.length() > 0) {
            String inputFormatString = "dd-MM-yyyy HH:mm:ss";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputFormatString);
            Date currenttDate = new Date();
            try {
                Date date2 = inputFormat.parse(dateTime);
                Log.d("dates", String.valueOf(date2));
                Log.d("timess", String.valueOf(currenttDate.getTime()));
                difference = date2.getTime() - currenttDate.getTime();


                Log.d("differences", String.valueOf(difference));

                if (difference > 0) {
                    valid = false;
                    Log.d("differences1", String.valueOf(difference));

                } else {
                    Log.d("differences2", String.valueOf(difference));

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        if (valid == false) {

            Log.d("exitt", "exitt");


            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
            mCountDownTimer = new CountDownTimer(difference, 1000) {
                public void onTick(long millisUntilFinished) {

                    // Uses the field, not millisUntilFinished. Example: 90061000 ms gives 1 day, 1
                    // h, 1 min and 1 s, shown as 01 01 01 01. The day count wraps to 0 at 365.
                    long days = (difference / 86400000) % 365;
                    long hour = (difference / 3600000) % 24;
                    long minutes = (difference / 60000) % 60;
                    long second = (difference / 1000) % 60;

                    // Subtracting one second per tick keeps the field in step with the timer's
                    // one-second interval.
                    difference -= 1000;

                    if (difference == 0)
                        onFinish();


                    dayText.setText(String.format("%02d", days));
                    hourText.setText(String.format("%02d", hour));
                    minText.setText(String.format("%02d", minutes));
                    secText.setText(String.format("%02d", second));


                }


                // Zeroes the display and saves an empty block time through
                // SharedPreferenceManager; onCreateView reads it back into timerTime.
                public void onFinish() {
                    timerTime = "";
                    dayText.setText("0");
                    hourText.setText("00");
                    minText.setText("00");
                    secText.setText("00");

                    UtilityModel utilityModel = new UtilityModel(timerTime);
                    SharedPreferenceManager.getInstance(getActivity()).SaveBlockTime(utilityModel);


                }
            }.start();


        }


    }

    /**
     * Toggles the audio clip. When stopped, it creates a new MediaPlayer on the audio URL,
     * prepares it asynchronously and starts it in onPrepared, so the UI thread does not wait for
     * buffering. When playing, it releases the player.
     */
    public void PlayAudio() {
        if (!isPLAYING) {
            isPLAYING = true;
            mp = new MediaPlayer();
            try {
                mp.setDataSource(audio);
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                mp.prepareAsync();
            } catch (IOException e) {
                // A bad data source is only logged. isPLAYING stays true, so the next toggle goes
                // to stopPlaying.
                Log.e("Playing", "prepare() failed");
            }

        } else {
            isPLAYING = false;
            stopPlaying();
        }
    }


    /**
     * release frees the player's resources, and setting mp to null lets onPause and onResume see
     * that nothing is loaded.
     */
    private void stopPlaying() {
        if (mp != null) {
            mp.release();
            mp = null;
        }

    }




    /**
     * Wait dialog shown while the next rewarded ad is blocked; back and outside taps cannot close
     * it. It shows the remaining count (round minus watched, so 5 − 2 = 3), the current screenshot
     * and a minutes:seconds timer. When the timer ends, the dialog closes and the stored unlock
     * time is cleared, so the next tap offers the ad popup.
     */
    private void initatePOPup_Countdown(long difference) {

        final Dialog customDialog = new Dialog(getActivity(),R.style.CustomDialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.custom_reward_timer_pop_up);
        customDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
        if (isPLAYING) {
            isPLAYING = false;
            stopPlaying();
        }


        Button closebtn = customDialog.findViewById(R.id.closePopUpImage);
        TextView minTimer = customDialog.findViewById(R.id.minTimer);
        TextView secTimer = customDialog.findViewById(R.id.secTimer);
        TextView point = customDialog.findViewById(R.id.rewardPointsTotal);
        ImageView img = customDialog.findViewById(R.id.imgItem);
        TextView total_views = customDialog.findViewById(R.id.totalViews);
        TextView movie_title = customDialog.findViewById(R.id.movieTitle);
        total_views.setText(totalBooked);
        movie_title.setText(title);

        // The bounds check skips the image when the saved index is past the end of a shorter
        // screenshot list.
        if (rewardImageCountPosition < images.size())
            Glide.with(getActivity()).load(images.get(rewardImageCountPosition)).into(img);
        point.setText(String.valueOf(Integer.parseInt(rewardCountDown) - impressionReward));

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                differenceReward = 0;
                countDownTimerReward.cancel();

                customDialog.dismiss();
            }
        });

        differenceReward = difference;

        countDownTimerReward =  new CountDownTimer(differenceReward, 1000) {
            public void onTick(long millisUntilFinished) {
                // Minutes are not wrapped at 60. Example: 300000 ms shows 05:00, and the next tick
                // shows 04:59.
                long min = (differenceReward / (1000 * 60));
                long second = (differenceReward / 1000) % 60;

                differenceReward -= 1000;
                minTimer.setText(String.format("%02d", min));
                secTimer.setText(String.format("%02d", second));
                Log.d("differenceReward", String.valueOf(differenceReward));


            }

            public void onFinish() {
                customDialog.dismiss();
                timeToStartReward = "";
                RewardModel rewardModel = new RewardModel(timeToStartReward);
                SharedPrefRewardAd.getInstance(getActivity()).SaveBlockTimeReward(rewardModel);
            }

        }.start();

    }


    /**
     * Dialog for type "6" films showing the title, views, round, the current screenshot and
     * ad_poster. Tapping the instant-pay row dismisses it, and outside taps close it too.
     */
    private void initateAppnextAd() {
        final Dialog dialoga = new Dialog(getActivity(),R.style.CustomDialog);
        dialoga.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoga.setContentView(R.layout.custom_appnext_ad);
        dialoga.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialoga.setCanceledOnTouchOutside(true);
        dialoga.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialoga.show();
        if (isPLAYING) {
            isPLAYING = false;
            stopPlaying();
        }

        ImageView img_poster = dialoga.findViewById(R.id.imgadposter);
        TextView textView = dialoga.findViewById(R.id.movieTitle);
        TextView textViewm = dialoga.findViewById(R.id.totalViews);
        ImageView totalImage = dialoga.findViewById(R.id.imgItem);
        Button btn = dialoga.findViewById(R.id.showAdButton);

        LinearLayout ll = dialoga.findViewById(R.id.ll_instant_pay);
        TextView textview_rs = dialoga.findViewById(R.id.textview_rs_play);

        if (free_or_paid_movieType.matches("3")){
            if (show_button.matches("0")) {
                ll.setVisibility(View.VISIBLE);
            } else if (show_button.matches("1")){
                ll.setVisibility(View.GONE);
            }
        }

        textView.setText(title);
        textViewm.setText(totalBooked);
        textview_rs.setText(String.valueOf(Integer.parseInt(rewardCountDown)));
        if (rewardImageCountPosition < images.size() && images.get(rewardImageCountPosition) != null)
            Glide.with(getActivity()).load(images.get(rewardImageCountPosition)).into(totalImage);
        Glide.with(getActivity()).load(ad_poster).into(img_poster);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });





        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoga.dismiss();
            }
        });
    }

    /**
     * Instant-pay version of runGenerateOrder: the same empty order request, with the "instant"
     * tag, Video_play as the video extra and totalBooked as the count. The amount comes from the
     * dialog label, so "₹ 10" becomes "10".
     */
    private void runGenerateOrderInstant(String instant_amount) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URLS.url_orderid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String mes = obj.getString("message");
                    if (obj.getString("status").equals("1")) {
                        String orderId = obj.getString("order_id");
                        String iammount = instant_amount.replaceAll("[^0-9]", "");
                        if (iammount != null && !iammount.isEmpty() && !iammount.equals("")) {
                            Intent intent = new Intent(getActivity(), PaymentActivity.class);
                            intent.putExtra("fragment", "instant");
                            intent.putExtra("order_id", orderId);
                            intent.putExtra("description", orderId);
                            intent.putExtra("amount", iammount);
                            intent.putExtra("movie_id", movieid);
                            intent.putExtra("current_position", movieUrl);
                            intent.putExtra("youtube", youtube_movie);
                            intent.putExtra("video", Video_play);
                            intent.putExtra("tot_booked", totalBooked);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity(), mes, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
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
     * Offers the next rewarded ad. It shows the watched count, round, a rupee price equal to round
     * and the screenshot at the saved index. Its show button works only when an ad has loaded. The
     * instant-pay row, visible for type "3" when show_button is "0", buys access at that price.
     */
    private void initatePopUpRewardAd() {
        final Dialog dialoga = new Dialog(getActivity(),R.style.CustomDialog);
        dialoga.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoga.setContentView(R.layout.custom_reward_video_ad);
        dialoga.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialoga.setCanceledOnTouchOutside(true);
        dialoga.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        dialoga.show();
        if (isPLAYING) {
            isPLAYING = false;
            stopPlaying();
        }

        LinearLayout ll = dialoga.findViewById(R.id.ll_instant_pay);
        Button btn = dialoga.findViewById(R.id.showAdButton);
        TextView pic_count = dialoga.findViewById(R.id.textPicCount);
        TextView total_point = dialoga.findViewById(R.id.rewardPointsTotal);
        TextView textview_rs = dialoga.findViewById(R.id.textview_rs_play);
        ImageView totalImage = dialoga.findViewById(R.id.imgItem);
        TextView t_name = dialoga.findViewById(R.id.movieTitle);
        TextView t_views = dialoga.findViewById(R.id.totalViews);

        if (free_or_paid_movieType.matches("3")) {
            if (show_button.matches("0")) {
                ll.setVisibility(View.VISIBLE);
            } else if (show_button.matches("1")) {
                ll.setVisibility(View.GONE);
            }
        }
        t_name.setText(title);
        t_views.setText(totalBooked);
        pic_count.setText(String.valueOf(impressionReward));
        total_point.setText(String.valueOf(Integer.parseInt(rewardCountDown)));
        textview_rs.setText("₹ " + String.valueOf(Integer.parseInt(rewardCountDown)));
        Log.d("position", String.valueOf(impressionReward) + " " + String.valueOf(rewardImageCountPosition));

        if (rewardImageCountPosition < images.size() && images.get(rewardImageCountPosition) != null)
            Glide.with(getActivity()).load(images.get(rewardImageCountPosition)).into(totalImage);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An ad that has not loaded yet gets a new load request and a retry toast. The
                // dialog stays open so the user can try again.
                if (mAd.isLoaded()) {

                    mAd.show();
                    dialoga.dismiss();

                } else {
                    isLoading(false);
                    loadAd();
                    Toast.makeText(getActivity(), "Please Try Again after Sometime", Toast.LENGTH_SHORT).show();
                    Log.d("adAdmob", "ad not loaded");
                }
                Log.d("position", String.valueOf(impressionReward) + " " + String.valueOf(rewardImageCountPosition));

            }
        });

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //--------------_Instant pay access ---------.....
                dialoga.dismiss();
                // The label text is passed along, and runGenerateOrderInstant strips it down to
                // its digits.
                runGenerateOrderInstant(textview_rs.getText().toString());


            }
        });
    }


    @Override
    public void onRewardedVideoAdLoaded() {
        Log.d("adMob", "adMobLoaded");

    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("adMob", "adMobOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d("adMob", "adMobStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d("adMob", "adMobClosed");
        loadAd();

        StaticVolleyClasses.updateImpression(getActivity(),URLS.url_admob_impression , uid);
    }


    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.d("adMob", "adMobRewarded");

        if (impressionReward == 0) {
            Log.d("impressionreward", String.valueOf(impressionReward));
            impressionReward = 1;
            rewardImageCountPosition = 1;
            UtilityModel utilityModel = new UtilityModel(impressionReward);
            SharedPrefRewardAd.getInstance(getActivity()).SaveRewardImpression(utilityModel);
            RewardModel rewardModel = new RewardModel(rewardImageCountPosition);
            SharedPrefRewardAd.getInstance(getActivity()).SaveCount(rewardModel);

        } else {
            Log.d("impressionreward", String.valueOf(impressionReward));
            impressionReward = impressionReward + 1;

            // When images is empty, size() - 1 is -1, so the index keeps growing; the dialogs'
            // bounds checks then skip loading the image.
            if (rewardImageCountPosition == images.size() - 1) {
                rewardImageCountPosition = 0;
            } else {
                if (rewardImageCountPosition == 0) {
                    rewardImageCountPosition = 1;
                } else {
                    rewardImageCountPosition = rewardImageCountPosition + 1;
                }
            }

            UtilityModel utilityModel = new UtilityModel(impressionReward);
            SharedPrefRewardAd.getInstance(getActivity()).SaveRewardImpression(utilityModel);
            RewardModel rewardModel = new RewardModel(rewardImageCountPosition);
            SharedPrefRewardAd.getInstance(getActivity()).SaveCount(rewardModel);

        }

        if (checkCountDown.equals("1")) {

            Date currentDate = new Date();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            calendar.add(Calendar.MINUTE, 5);
            Date dateAfter5Mins = calendar.getTime();

            String strDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(dateAfter5Mins);

            Log.d("time", strDate);

            RewardModel rewardModel2 = new RewardModel(strDate);
            SharedPrefRewardAd.getInstance(getActivity()).SaveBlockTimeReward(rewardModel2);
            // 300000 ms matches the five minutes just added, so the popup timer and the stored
            // unlock time agree.
            diff = 300000;
            if (impressionReward < Integer.parseInt(rewardCountDown)) {

                initatePOPup_Countdown(diff);

            } else {
                if (relased_or_not_String.equals("1")) {

                    loadUrl(youtube_movie,movieUrl,title);

                } else {

                    initatePop();

                }

            }

        } else {

            // performClick re-enters loadMovie, which reloads the updated count from
            // SharedPrefRewardAd and picks the next step.
            bookBtn.performClick();

        }


    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d("adMob", "adMobleftApp");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.d("adMob", "adMobFailed");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d("adMob", "adMobCompleted");
    }

    // YouTube links open in VideoPlayer or get extracted; anything else plays in MainVideoPlayer
    void loadUrl(String youtubeUrl, String videoUrl, String videoTitle) {
        if (youtubeUrl != null && !youtubeUrl.equals("")) {
            // With IS_DEFAULT_YOUTUBE set, VideoPlayer receives the fields movieUrl and
            // trailerUrl, not videoUrl. Otherwise GetUrlAync processes the link while the HUD
            // shows, and its post-execute callback hides the HUD.
            if (Constant.IS_DEFAULT_YOUTUBE) {
                Intent intent = new Intent(getActivity(), VideoPlayer.class);
                intent.putExtra("current_position", movieUrl);
                intent.putExtra("youtube", youtubeUrl);
                intent.putExtra("video", trailerUrl);
                intent.putExtra("tot_booked", booked);
                startActivity(intent);
            } else {
                hud.show();
                urlExtract = null;
                urlExtract = new GetUrlAync(getContext(), videoTitle, new GetUrlAync.onPostLis() {
                    @Override
                    public void onPostExecute() {
                        hud.dismiss();
                    }
                });
                urlExtract.execute(youtubeUrl);
            }
        } else {
            // Without a YouTube link, videoUrl and videoTitle go to MainVideoPlayer as the "url"
            // and "title" extras.
            Intent intent = new Intent(getContext(), MainVideoPlayer.class);
            intent.putExtra("url", videoUrl);
            intent.putExtra("title", videoTitle);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (urlExtract != null) {
            urlExtract.cancel(true);
            urlExtract = null;
        }
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }


}
