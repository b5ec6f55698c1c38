/*
 * Fetches past films with a POST request each time the fragment starts, turns each JSON item into
 * a Film and lists them in a RecyclerView. Tapping a row opens RunMovieFragment with that film's
 * id and booked count. onCreateView inflates the layout, attaches the row-tap listener through
 * init and reads the stored user id, which linkPlay later sends when the user is logged in.
 * onStart creates and shows a progress HUD that the response and error handlers dismiss. The films
 * list is shared by the response handler, the adapter and the tap listener, so a tapped position
 * indexes straight into it.
 */
package com.app.filmywood.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.filmywood.Film;
import com.app.filmywood.OnClickListners.RecyclerViewOnClickListenerJ;
import com.app.filmywood.R;
import com.app.filmywood.VolleyPacks.URLS;
import com.app.filmywood.VolleyPacks.VolleySingleton;
import com.app.filmywood.adapters.PreviousFilmsAdapter;
import com.app.filmywood.util.SharedPreferenceManager;
import com.app.filmywood.util.SharedPreferencesUtility;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviousFilmsFragment extends Fragment {

    /**
     * Cleared and refilled in response order on each non-empty load; the tap listener reads it by
     * position, so a row's position must match its index here.
     */
    ArrayList<Film> films = new ArrayList<>();

    RecyclerView rvFilm;
    String title = null;
    String movieUrl = null;

    /**
     * These fields, like the ones below, are overwritten for each JSON item in the response loop,
     * so after a load they hold the last item's values; only what is copied into each Film reaches
     * the list.
     */
    String trailerUrl, details, sinopsis;
    String currentPrice, realPrice;
    private String movieid;

    String poster_2, poster_3, poster_4, poster_1;
    KProgressHUD hud;

    LinearLayout nodataLinearLayout;

    String statusString;
    String clickTrailer;
    String clickWatch;
    String buttonName;
    String bookatch;
    String uid;
    SharedPreferencesUtility utility;

    String audio, movieType, bookTitle;

    String generesString;
    String idString;
    String language;
    String screenShot;
    String secString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.previous_film_frag, container, false);

        init(fragmentView);

        utility = SharedPreferencesUtility.getInstance(getActivity());
        // An empty default is used when no id is stored; getParams sends uid only for a logged-in
        // user, so the empty value is never posted.
        uid = utility.getString(SharedPreferencesUtility.Key.id, "");

        return fragmentView;
    }

    private void init(View fragmentView) {
        rvFilm = fragmentView.findViewById(R.id.rvFilm);
        // The listener reports the tapped adapter position, which is used directly as an index
        // into films.
        rvFilm.addOnItemTouchListener(new
                RecyclerViewOnClickListenerJ(getActivity(),
                new RecyclerViewOnClickListenerJ.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        Bundle bundle = new Bundle();
                        // Only the id and booked count are passed on; RunMovieFragment must load
                        // everything else itself.
                        bundle.putString("movieid", films.get(position).getId());
                        bundle.putString("tot_booked", films.get(position).getTotal_booked());

                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        RunMovieFragment toFragment = new RunMovieFragment();
                        // Replaces whatever fills main_layout; this fragment's view is torn down
                        // until Back returns to it.
                        fragmentTransaction.replace(R.id.main_layout, toFragment);
                        // Setting the arguments after replace() still works because the
                        // transaction only runs after commit(), before the new fragment is
                        // created.
                        toFragment.setArguments(bundle);
                        // With the back stack entry, Back restores this fragment, and its onStart
                        // then runs linkPlay again and reloads the list.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                }));
        nodataLinearLayout = fragmentView.findViewById(R.id.nodataLinearLayout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onStart() {
        super.onStart();

        // A new HUD is created and shown on every start, replacing the field, so the handlers
        // below dismiss the most recent one.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        linkPlay();
    }


    private void linkPlay() {
        // The HUD from onStart is already showing; this call repeats show() on the same instance.
        hud.show();
        // The answer may come after the screen is left, when getActivity() is null.
        final Context context = getActivity();

        // The POST body comes from getParams and the Accept header from getHeaders below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLS.url_previous,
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

                            // getString turns a numeric status into text, so a status of 1 or "1"
                            // both pass this check.
                            if (status.equals("1")) {
                                Log.d("Message", message);
                                JSONArray jsonArray = fulldata.getJSONArray("data");

                                // An empty data array shows the no-data panel and leaves films and
                                // the RecyclerView as they were; a non-empty one hides the panel.
                                if (jsonArray.length() != 0) {
                                    nodataLinearLayout.setVisibility(View.GONE);

                                    // Without this clear, each return to the fragment would append
                                    // a second copy of every film.
                                    if (films.size() != 0) {
                                        films.clear();
                                    }

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        data = jsonArray.getJSONObject(i);
                                        // The value is discarded; the call only makes an item that
                                        // lacks a screen_shot array throw JSONException, which
                                        // skips to the catch below with a toast and no list
                                        // update.
                                        data.getJSONArray("screen_shot");

                                        movieid = data.getString("id");
                                        trailerUrl = data.getString("trailer");
                                        String date = data.getString("release_on");

                                        movieUrl = data.getString("movie");
                                        title = data.getString("title");

                                        idString = data.getString("id");
                                        realPrice = data.getString("price");
                                        currentPrice = data.getString("sell_price");
                                        details = data.getString("detail");
                                        sinopsis = data.getString("sinopsis");

                                        poster_1 = data.getString("poster_1");
                                        poster_2 = data.getString("poster_2");
                                        poster_3 = data.getString("poster_3");
                                        poster_4 = data.getString("poster_4");

                                        audio = data.getString("audio");

                                        buttonName = data.getString("button_name");
                                        movieType = data.getString("movie_type");

                                        statusString = data.getString("status");
                                        bookTitle = data.getString("book_title");

                                        String total_booked = data.getString("tot_booked");

                                        String dstr = details;
                                        // Only the exact text "<br />" is removed, so "Line one<br
                                        // />Line two" becomes "Line oneLine two"; other tags stay.
                                        String dstr1 = dstr.replace("<br />", "");
                                        Log.d("mess: ", dstr1);

                                        String outputPattern = "dd MMMM yyyy";
                                        // release_on must be numeric day-month-year joined by
                                        // hyphens; anything else throws ParseException, which is
                                        // caught below without a toast, and setRecyclerView is not
                                        // reached.
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                        Date sDate = sdf.parse(date);
                                        // The output spells out the month name in the device's
                                        // default locale, so the same date reads differently on
                                        // devices set to other languages.
                                        SimpleDateFormat finalDate = new SimpleDateFormat(outputPattern);
                                        String finalString = finalDate.format(sDate);

                                        // Runs once per item; the HUD is dismissed as soon as the
                                        // first item parses.
                                        hud.dismiss();
                                        // Only poster_2 is used as the image, and the list gets
                                        // the stripped detail text and the reformatted date.
                                        films.add(new Film(total_booked, idString, title, dstr1, poster_2, finalString, buttonName, movieUrl, sinopsis, movieType));

                                    }

                                    // Called once after the whole array parses, so a failure
                                    // part-way through leaves the adapter unchanged.
                                    setRecyclerView();
                                } else {
                                    // The panel appears only for an empty array; films and the
                                    // RecyclerView keep whatever the last load left.
                                    nodataLinearLayout.setVisibility(View.VISIBLE);
                                    hud.dismiss();
                                }


                            } else {
                                // Any status other than "1" only logs the server message; the list
                                // and the no-data panel stay as they were.
                                hud.dismiss();
                                Log.d("message", message);
                            }

                        } catch (JSONException ex) {
                            hud.dismiss();
                            ex.printStackTrace();
                            // Uses the context captured before the request, because getActivity()
                            // may be null by the time the answer arrives.
                            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (ParseException e) {
                            hud.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();

                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // A guest sends an empty parameter map; a logged-in user sends only uid.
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

    /**
     * Sets a new layout manager and adapter on each load, so the list starts again from the top.
     */
    private void setRecyclerView() {


        rvFilm.setLayoutManager(new LinearLayoutManager(getContext()));
        PreviousFilmsAdapter filmsAdapter = new PreviousFilmsAdapter(films);
        rvFilm.setAdapter(filmsAdapter);
    }

}
