/*
 * Binds upcoming-movie cards for a BaseAdapter: getView fills each row from the model list, then
 * fetches the upcoming list from the server again to find the movie id at the same position. Once
 * that id arrives, setData wires the yes and no buttons, which post the vote through
 * bookAndWatchLink and, on success, mark the row as submitted and refetch through linkPlay2.
 * getView takes linkPlay when no user id is stored in SharedPreferencesUtility and linkPlay2
 * otherwise, and only linkPlay2 restores a vote the server already has. Trailer clicks go out
 * through the NextLis listener given to the constructor. The fields uid, hud and dynamicUrl are
 * shared by all rows and hold whatever the latest getView or button click wrote.
 */
package com.app.filmywood.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.filmywood.Models.ViewFlipperModel;
import com.app.filmywood.R;
import com.app.filmywood.SignupActivity;
import com.app.filmywood.VolleyPacks.URLS;
import com.app.filmywood.VolleyPacks.VolleySingleton;
import com.app.filmywood.util.SharedPreferenceManager;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flipper adapter for upcoming movies. The listeners and network callbacks of a row keep that row's
 * view and movie id, so they act on the row they were bound for.
 */
public class AndroidFlipperAdapter extends BaseAdapter {
    /**
     * Reassigned from SharedPreferencesUtility.getInstance on every getView call.
     */
    SharedPreferencesUtility utility;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter and the
     * caller share one instance.
     */
    private ArrayList<ViewFlipperModel> androidVersions = new ArrayList<>();
    private Context mContext;
    private int startPosition = 0;
    CountDownTimer mCountDownTimer;
    private Handler handler = new Handler();
    /**
     * One progress dialog for all rows: each yes or no click replaces it, and request callbacks
     * dismiss whatever hud holds when they run.
     */
    KProgressHUD hud;
    /**
     * uid is refreshed in each getView and read by the getParams of requests built in linkPlay and
     * linkPlay2 when Volley builds the body; dynamicUrl only carries the chosen click endpoint
     * into bookAndWatchLink.
     */
    String uid,dynamicUrl;

    /**
     * The listener must be non-null before any play button is clicked, because the click handler
     * calls it directly.
     */
    public AndroidFlipperAdapter(ArrayList<ViewFlipperModel> androidVersions, Context context,NextLis listener) {
        this.androidVersions = androidVersions;
        this.mContext = context;
        this.listener=listener;
    }

    @Override
    public int getCount() {
        return androidVersions.size();
    }

    @Override
    public Object getItem(int position) {
        return androidVersions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list's order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every view below is looked up again from it, so no
        // holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_upcoming, parent, false);
        }
        final ViewFlipperModel model = androidVersions.get(position);
        final TextView interestedToWatchUpcoming = convertView.findViewById(R.id.interestedToWatchUpcoming);
        final ImageView upcomingImage = convertView.findViewById(R.id.upcomingImage);
        final LinearLayout playButtonLinear=convertView.findViewById(R.id.playButtonImage);
        final RelativeLayout rl_image = convertView.findViewById(R.id.rl_image);
        final View row = convertView;
        final ProgressBar progressBar = convertView.findViewById(R.id.pBar);




        // The play button shows when either the direct or the YouTube trailer URL is non-empty;
        // both getters must return non-null strings since isEmpty is called on them.
        if (!model.getTrailerUrl().isEmpty() ){
            playButtonLinear.setVisibility(View.VISIBLE);
        }else if (!model.getYoutubetrailerUrl().isEmpty()){
            playButtonLinear.setVisibility(View.VISIBLE);
        }else {
            playButtonLinear.setVisibility(View.GONE);
        }

        // Both URLs and the title go to the listener, which decides how to play them.
        playButtonLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(model.getYoutubetrailerUrl(),model.getTrailerUrl(),model.getTitle());
            }
        });




       // The row's text is the model's click_yes value as given.
       interestedToWatchUpcoming.setText(model.getClick_yes());

        // The rl_image overlay is hidden whether the poster loads or fails; returning false lets
        // Glide still put the image or error drawable into upcomingImage.
        Glide.with(mContext).load(model.getPoster_3()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                rl_image.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                rl_image.setVisibility(View.GONE);
                return false;
            }
        }).into(upcomingImage);
        // Tint and progress are reset on each bind because the row may be a reused one.
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
        progressBar.setProgress(0);   // Main Progress
        // A background thread adds 5 every 350 ms, so the bar reaches 100 after 20 steps, about 7
        // seconds; each getView call starts its own thread.
        new Thread() {
            public void run() {
                int i = 0;
                while(i<100) {
                    try {
                        sleep(350);
                        i+=5;
                        progressBar.setProgress(i);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }.start();

        utility = SharedPreferencesUtility.getInstance(mContext);
        uid=utility.getString(SharedPreferencesUtility.Key.id,"");
        // An empty stored id selects linkPlay, which sends uid only when SharedPreferenceManager
        // also reports a login; any stored id selects linkPlay2.
        if (utility.getString(SharedPreferencesUtility.Key.id,"").isEmpty()){
            linkPlay(position, row);
        }else{

            linkPlay2(position, row);
        }
        return convertView;
    }

    /**
     * Posts to the upcoming endpoint and takes the entry at this row's position from the returned
     * data array, so the server's order must match androidVersions; a shorter array makes
     * getJSONObject throw, which is only logged and leaves the row's buttons without listeners.
     */
    private void linkPlay(final int position, final View row) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_upcoming, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);

                    String msg = obj.getString("message");
                    String status = obj.getString("status");
                    // Only status "1" counts as success; any other status logs the message and
                    // setData is not reached for this row.
                    if (status.equals("1")) {
                        Log.d("Message", msg);
                        JSONArray moviesArray = obj.getJSONArray("data");
                        JSONObject movieObject = moviesArray.getJSONObject(position);
                        String movieid = movieObject.getString("id");

                        setData(position, row, movieid);

                    } else
                    {
                        Log.d("mesage", msg);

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

                Map<String, String> stringMap = new HashMap<>();
                // uid goes out only for a logged-in user; otherwise the body has no parameters.
                if (SharedPreferenceManager.getInstance(mContext).isLoggedIn()) {
                    stringMap.put("uid", uid);
                }


                return stringMap;
            }

            // This asks for a JSON reply; the parameters still go as a form-encoded body, as
            // StringRequest sends getParams.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");

                return headers;
            }
        };
        // Volley delivers the response on the main thread, which is why the listener can change
        // the row's views directly.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);

    }

    /**
     * Same request as linkPlay, but uid is always sent, and the matching entry's click_yes is used
     * to restore the row's voted state before the buttons are wired.
     */
    private void linkPlay2(final int position, final View row) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_upcoming, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);

                    String msg = obj.getString("message");
                    String status = obj.getString("status");
                    if (status.equals("1")) {
                        Log.d("Message", msg);
                        JSONArray moviesArray = obj.getJSONArray("data");
                        JSONObject movieObject = moviesArray.getJSONObject(position);
                        String movieid = movieObject.getString("id");





                        String status_yes = movieObject.getString("click_yes");
                        String status_No = movieObject.getString("click_no");
                        // Any click_yes other than "0", e.g. "1", hides the yes/no choice and the
                        // interested label and shows the submitted button; "0" leaves visibility
                        // as the layout or an earlier bind of this view left it.
                        if (!status_yes.equals("0")){

                                row.findViewById(R.id.beforeSubmitLinearLayout).setVisibility(View.GONE);
                                row.findViewById(R.id.submittedButton).setVisibility(View.VISIBLE);
                                row.findViewById(R.id.interestedToWatch).setVisibility(View.GONE);


                        }


                        // The buttons are wired even when a vote is recorded, though their
                        // container is then hidden.
                        setData(position, row, movieid);

                    } else
                    {
                        Log.d("mesage", msg);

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

                Map<String, String> stringMap = new HashMap<>();
                 // Sent without the login check linkPlay makes; the value is whatever the uid
                 // field holds when the body is built.
                 stringMap.put("uid", uid);




                return stringMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");

                return headers;
            }
        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);

    }

    /**
     * The yes and no handlers differ only in the endpoint handed to bookAndWatchLink; each first
     * shows a cancellable spinning hud, which the request callbacks dismiss.
     */
    private void setData(int position, final View row, final String movieid) {

        row.findViewById(R.id.yesButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hud = KProgressHUD.create(mContext)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();

                // dynamicUrl is set right before the call and passed as an argument, so
                // bookAndWatchLink gets this button's endpoint.
                dynamicUrl=URLS.url_click_yes;
                bookAndWatchLink(dynamicUrl,position,row,movieid);

            }
        });


        row.findViewById(R.id.noButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hud = KProgressHUD.create(mContext)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();

                dynamicUrl=URLS.url_click_no;
                bookAndWatchLink(dynamicUrl,position,row,movieid);

            }
        });


    }

    /**
     * Without a login it opens SignupActivity with the movie id and sends nothing; otherwise it
     * posts movie_id and the stored user id to url_type, and on status "1" marks the row as
     * submitted and calls linkPlay2 to reload it from the server.
     */
    private void bookAndWatchLink(String url_type, final int position, final View row, final String movieid) {
        if (!SharedPreferenceManager.getInstance(mContext).isLoggedIn()) {

            //if not logged in
            //call login activity
            gotoLoginActivity(movieid);

        } else {

            //getting the user details from shared preferences
            String id = SharedPreferencesUtility.getInstance(mContext).getString(SharedPreferencesUtility.Key.id, "");



            StringRequest stringRequest = new StringRequest(Request.Method.POST, url_type, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String msg = obj.getString("message");
                        String status = obj.getString("status");
                        if (status.equals("1")) {
                            // Success, another status, unparsable JSON and a network error all
                            // dismiss hud; only a status other than "1" shows the server message
                            // as a toast.
                            hud.dismiss();
                            Log.d("Message", msg);

                            row.findViewById(R.id.beforeSubmitLinearLayout).setVisibility(View.GONE);
                            row.findViewById(R.id.submittedButton).setVisibility(View.VISIBLE);
                            row.findViewById(R.id.interestedToWatch).setVisibility(View.GONE);

                            // The refetch runs setData again for this row, with the id from the
                            // fresh list.
                            linkPlay2(position, row);
                        }
                        else{
                            hud.dismiss();
                            Log.d("mesage", msg);
                            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                        }




                    } catch (JSONException e) {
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

                    Map<String, String> stringMap = new HashMap<>();
                    // movieid is the id the list gave for this row's position.
                    stringMap.put("movie_id", movieid);
                    // id was read from preferences when the click was handled, not when the body
                    // is built.
                    stringMap.put("uid", id);

                    return stringMap;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");

                    return headers;
                }
            };
            VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
        }
    }
    /**
     * mContext must be an Activity, since the intent carries no FLAG_ACTIVITY_NEW_TASK.
     */
    private void gotoLoginActivity(String movieid) {

        Intent myIntent = new Intent(mContext, SignupActivity.class);
        myIntent.putExtra("movieid",movieid);
        mContext.startActivity(myIntent);
    }

    /**
     * Set once in the constructor and shared by every row's play button.
     */
    NextLis listener;
    /**
     * Receives the YouTube trailer URL, the direct trailer URL and the movie title.
     */
    public interface NextLis{
        void onClick(String youtubeTrailerUrl, String trailerUrl, String title);
    }
}
