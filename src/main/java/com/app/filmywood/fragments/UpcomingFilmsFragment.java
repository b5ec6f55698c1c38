/*
 * Loads upcoming films with a POST request once its view exists and fills an AdapterViewFlipper
 * that moves to the next film every seven seconds. After a successful load it polls a second
 * endpoint for the booked count of one movie, using mHandler, until onDestroyView removes the
 * callback. Flipping starts on resume and stops on pause. Flipper items call loadUrl: a missing
 * YouTube URL opens MainVideoPlayer, otherwise Constant.IS_DEFAULT_YOUTUBE chooses between
 * VideoPlayer and GetUrlAync. Per-item values are parsed into shared fields, so movieid,
 * Video_play and booked hold whatever the last parse or poll left, and the poll, the sign-up
 * redirect and the player launch all read them.
 */
package com.app.filmywood.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.filmywood.Models.ViewFlipperModel;
import com.app.filmywood.R;
import com.app.filmywood.SignupActivity;
import com.app.filmywood.VideoPlayer;
import com.app.filmywood.VolleyPacks.URLS;
import com.app.filmywood.VolleyPacks.VolleySingleton;
import com.app.filmywood.adapters.AndroidFlipperAdapter;
import com.app.filmywood.player.MainVideoPlayer;
import com.app.filmywood.util.Constant;
import com.app.filmywood.util.CryptLib;
import com.app.filmywood.util.GetUrlAync;
import com.app.filmywood.util.SharedPreferenceManager;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpcomingFilmsFragment extends Fragment implements AndroidFlipperAdapter.NextLis {

    LinearLayout nodataLinearLayout;
    String movieid;
    /**
     * Set per item to "server", "youtube" or ""; after a load it holds the last item's value,
     * which loadUrl passes to VideoPlayer whichever item was tapped.
     */
    private String Video_play;
    String dynamicUrl;
    KProgressHUD hud;
    String title = null;
    String movieUrl = null;
    String youtubemovieUrl, youtubetrailerUrl;
    String trailerUrl;
    String minString, hrString, secString, dayString;
    String currentPrice, realPrice;
    String poster_1, poster_2, poster_3;
    String screenShot;
    String details, sinopsis;
    /**
     * Only booked starts as ""; click_yes and click_no start null until the first load. booked is
     * replaced by each successful poll, so VideoPlayer gets "" if no poll has answered yet.
     */
    String click_yes,click_no,booked = "";
    String clickTrailer;
    String clickWatch;
    String bookatch, buttonName, audio, movieType, statusString;
    String bookTitle, uid;
    int[] images = {R.drawable.default_poster, R.drawable.default_poster};
    GetUrlAync urlExtract;
    SharedPreferencesUtility utility;
    AdapterViewFlipper adapterViewFlipper;
    /**
     * Cleared and refilled in response order on each non-empty load; a new adapter is built over
     * it each time.
     */
    ArrayList<ViewFlipperModel> arrayListAndroid = new ArrayList<>();
    TextView interestedToWatchUpcoming;
    String poster_4;

    /**
     * Runs m_Runnable on the looper of the thread that created the fragment.
     */
    Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.upcoming_film_frag, container, false);

        utility = SharedPreferencesUtility.getInstance(getActivity());

        uid = utility.getString(SharedPreferencesUtility.Key.id, "");
        init(fragmentView);
        // The HUD is shown as soon as the view is built; the list request's handlers dismiss it. A
        // reload started from bookAndWatchLink does not show it again.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view, including one rebuilt when the user comes back to this fragment, fetches
        // the list again and restarts the poll.
        linkPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the rotation that onPause stopped; the isFlipping check leaves a flipper that
        // is already running alone.
        if (adapterViewFlipper != null && !adapterViewFlipper.isFlipping()) {
            adapterViewFlipper.startFlipping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapterViewFlipper != null && adapterViewFlipper.isFlipping()) {
            adapterViewFlipper.stopFlipping();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The booked-count poll ends with the view; a new view fetches the list and polls again.
        mHandler.removeCallbacks(m_Runnable);
    }


    private void init(View fragmentView) {
        adapterViewFlipper = fragmentView.findViewById(R.id.adapterViewFlipper);
        nodataLinearLayout = fragmentView.findViewById(R.id.nodataLinearLayout);
    }

    private void linkPlay() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_upcoming,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String status, message;
                        JSONObject fulldata;
                        JSONObject data;


                        try {

                            fulldata = new JSONObject(response);
                            message = fulldata.getString("message");
                            status = fulldata.getString("status");


                            if (status.equals("1")) {
                                Log.d("Message", message);

                                JSONArray jsonArray = fulldata.getJSONArray("data");

                                if (jsonArray.length() != 0) {

                                    // The list is created with the field, so this check always
                                    // passes and the old items are always cleared.
                                    if (arrayListAndroid != null) {
                                        arrayListAndroid.clear();
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        data = jsonArray.getJSONObject(i);

                                        movieid = data.getString("id");
                                        movieUrl = data.getString("movie");
                                        // A new CryptLib is built for each item; building or using
                                        // it can throw the checked crypto exceptions caught below,
                                        // which end the whole load.
                                        CryptLib cl = new CryptLib();

                                        // Only a non-empty fplex_lng is decrypted; when it is
                                        // empty, youtubemovieUrl keeps the value from an earlier
                                        // item or load.
                                        if (!data.getString("fplex_lng").equals("")) {
                                            String encryptedMovieUrl = data.getString("fplex_lng");
                                            String plainText = cl.decryptCipherTextWithRandomIV(encryptedMovieUrl, Constant.SECRET_KEY);
                                            youtubemovieUrl = plainText;
                                        }

                                        trailerUrl = data.getString("trailer");

                                        // Unlike fplex_lng, fplex_srt is used as it arrives,
                                        // without decryption.
                                        youtubetrailerUrl = data.getString("fplex_srt");


                                        title = data.getString("title");
                                        poster_3 = data.getString("poster_3");
                                        click_yes = data.getString("tot_click_yes");
                                        click_no = data.getString("tot_click_no");

                                        String total_book = data.getString("tot_booked");
                                        // Logs the full array once per item, so a list of n films
                                        // logs it n times.
                                        Log.d("upcoming data", jsonArray.toString());


                                        // A server trailer takes priority over the YouTube one.
                                        // When both are empty, Video_play is empty.
                                        if (!trailerUrl.isEmpty()) {
                                            Video_play = "server";
                                        } else if (!youtubetrailerUrl.isEmpty()) {
                                            Video_play = "youtube";
                                        } else {
                                            Video_play = "";
                                        }
                                        // Each model gets its own trailer URLs and source choice,
                                        // while the fragment's shared fields keep only the last
                                        // item's.
                                        arrayListAndroid.add(new ViewFlipperModel(title, poster_3, movieUrl,movieid,click_yes,click_no,Video_play,trailerUrl,youtubetrailerUrl,total_book));

                                    }

                                    // The method reference supplies loadUrl as the adapter's
                                    // callback for item taps.
                                    AndroidFlipperAdapter flipperAdapter = new AndroidFlipperAdapter(arrayListAndroid, getContext(), UpcomingFilmsFragment.this::loadUrl);
                                    adapterViewFlipper.setAdapter(flipperAdapter);
                                    // 7000 ms between flips, so with three films each one comes
                                    // round again every 21 seconds.
                                    adapterViewFlipper.setFlipInterval(7000);
                                    // Starts straight away, even when the fragment is not yet
                                    // resumed; onPause stops it and onResume restarts it.
                                    adapterViewFlipper.startFlipping();
                                }else {
                                    // An empty array shows the no-data panel and leaves the
                                    // flipper's adapter as it was.
                                    nodataLinearLayout.setVisibility(View.VISIBLE);
                                }


                                hud.dismiss();
                                // Polling starts 500 ms after each successful list response that
                                // finds the view still up, replacing any earlier chain, and
                                // repeats every 5000 ms after that until onDestroyView. movieid,
                                // title and the other fields still hold the last item in the
                                // array, so the poll concerns that movie.
                                mHandler.removeCallbacks(m_Runnable);
                                if (getView() != null) {
                                    mHandler.postDelayed(m_Runnable, 500);
                                }

                            } else {
                                // A status other than "1" only logs the message; no poll is
                                // started for this load.
                                hud.dismiss();
                                Log.d("mesage", message);
                            }

                        } catch (JSONException |NoSuchAlgorithmException | NoSuchPaddingException ex) {
                            hud.dismiss();
                            ex.printStackTrace();
                        } catch (Exception e) {
                            hud.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();

                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {
                    params.put("uid", uid);
                }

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

    // Polls the booked count every five seconds
    private final Runnable m_Runnable = new Runnable() {
        // Reposts itself after queuing each request, so polls start 5000 ms apart whether or not
        // the previous one has answered.
        @Override
        public void run() {
            movie_booked();
            mHandler.postDelayed(m_Runnable, 5000);
        }
    };
    /**
     * Posts the shared movieid to URLS.url_movie_booked and keeps the returned count in booked;
     * failures are only logged and change nothing.
     */
    private void movie_booked() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_movie_booked,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String status, message;
                        JSONObject fulldata;


                        try {

                            fulldata = new JSONObject(response);
                            message = fulldata.getString("message");
                            status = fulldata.getString("status");

                            if (status.equals("1")) {
                                Log.d("Message", message);

                                 // This string is what loadUrl later passes to VideoPlayer as
                                 // tot_booked.
                                 booked = fulldata.getString("booked");
                                Log.d("Upcomming View --", booked);

                            } else {
                                Log.d("message", message);
                            }

                        } catch (JSONException ex) {
                            ex.printStackTrace();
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
                // Volley builds the body when the request is sent, so a reload that changes
                // movieid in the meantime changes which movie is asked about.
                params.put("movie_id", movieid);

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
     * A guest is sent to sign-up; a logged-in user posts movie_id and uid to the given url and, on
     * status "1", reloads the list.
     */
    private void bookAndWatchLink(String url) {
        if (!SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()) {

            gotoLoginActivity();

        } else {


            // Read again here instead of using the uid field, so a login that happened after the
            // view was built is picked up.
            String uid = SharedPreferencesUtility.getInstance(getActivity()).getString(SharedPreferencesUtility.Key.id, "");


            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            String status, message;
                            JSONObject fulldata;

                            try {

                                fulldata = new JSONObject(response);
                                message = fulldata.getString("message");
                                status = fulldata.getString("status");

                                if (status.equals("1")) {
                                    Log.d("Message", message);
                                    // The reload replaces the flipper's adapter and restarts the
                                    // poll with the new data.
                                    linkPlay();
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                                } else {
                                    Log.d("mesage", message);
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                                }

                            } catch (JSONException ex) {
                                ex.printStackTrace();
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
                    params.put("uid", uid);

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
    }

    private void gotoLoginActivity() {
        Intent toSignupFragment = new Intent(getActivity(), SignupActivity.class);
        // Passes the shared movieid, which is the last item from the most recent load, not
        // necessarily the film on screen.
        toSignupFragment.putExtra("movieid", movieid);
        startActivity(toSignupFragment);
    }



    /**
     * A null or empty youtubeUrl plays movieUrl in MainVideoPlayer.
     */
    void loadUrl(String youtubeUrl,String  movieUrl ,String title) {
        // Both branches dismiss the HUD straight away; in the extraction branch onPostExecute
        // dismisses it a second time.
        hud.show();
        if (youtubeUrl == null || youtubeUrl.equals("")) {
            Intent intent = new Intent(getContext(), MainVideoPlayer.class);
            intent.putExtra("url", movieUrl);
            intent.putExtra("title", title);
            getContext().startActivity(intent);
            hud.dismiss();
        }else {
            hud.dismiss();
            // When true, VideoPlayer gets the movie URL under current_position, plus the YouTube
            // URL, the last parsed Video_play and the last polled booked count.
            if (Constant.IS_DEFAULT_YOUTUBE) {
                Intent intent = new Intent(getActivity(), VideoPlayer.class);
                intent.putExtra("current_position", movieUrl);
                intent.putExtra("youtube", youtubeUrl);
                intent.putExtra("video", Video_play);
                intent.putExtra("tot_booked", booked);
                startActivity(intent);
            } else {
                // Each call replaces urlExtract with a new extractor that receives the title and a
                // callback that dismisses the HUD when it finishes.
                urlExtract = null;
                urlExtract = new GetUrlAync(getContext(),title, new GetUrlAync.onPostLis() {
                    @Override
                    public void onPostExecute() {
                        hud.dismiss();
                    }
                });
                urlExtract.execute(youtubeUrl);

            }
        }

    }
    /**
     * The NextLis callback does the same as the loadUrl reference given to the adapter: it passes
     * the three values on unchanged.
     */
    @Override
    public void onClick(String youtubeUrl,String  movieUrl,String title) {
        loadUrl(youtubeUrl,movieUrl,title);
    }
}
