/*
 * Lists the signed-in user's bookings. onCreateView checks the stored login: without one it starts
 * the signup screen, and with one it keeps the user id. onViewCreated then sets up the list and
 * POSTs that id with Volley. The JSON data array is parsed into booking models and handed to a new
 * adapter. Each row is first read into shared fields and then copied into a model. The list is
 * cleared before it is refilled, and an empty array switches to the empty-state container.
 */
package com.app.filmywood.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.filmywood.Models.MyBookingModel;
import com.app.filmywood.R;
import com.app.filmywood.SignupActivity;
import com.app.filmywood.VolleyPacks.URLS;
import com.app.filmywood.VolleyPacks.VolleySingleton;
import com.app.filmywood.adapters.BookingAdapter;
import com.app.filmywood.util.SharedPreferenceManager;
import com.app.filmywood.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingFragment extends Fragment {

    View mView;
    /**
     * Reused across responses and cleared before a non-empty result is added, so repeated loads do
     * not duplicate rows.
     */
    ArrayList<MyBookingModel> filmArrayList=new ArrayList<MyBookingModel>();
    BookingAdapter adapter;

    /**
     * These fields hold the values of the row currently being parsed and are overwritten for each
     * booking.
     */
    String movieUrl=null,youtubemovieUrl=null;
    String title=null;
    String movieType;
    String trailerUrl;
    String idString;
    String currentPrice;
    String realPrice;
    String secString;
    String generesString;
    String bookTitle;
    String bookatch;
    ImageButton backButton;
    /**
     * Set in onCreateView only when logged in; getParams sends it only under the same check.
     */
    String uid;

    String statusString;
    String youtubetrailerUrl;
    String clickTrailer;
    String language;
    String clickWatch;
    String audio;
    String screenShot;
    String Video_Play;

    RecyclerView bookingRecycler;
    String details,sinopsis,poster_1,poster_2,poster_3,poster_4,buttonName,time;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_booking, container, false);
        Util.initCommonValues(getContext());
        // When not logged in, signup opens on top while this fragment still inflates and wires the
        // back button; uid stays null and is left out of the request.
        if (!SharedPreferenceManager.getInstance(getActivity()).isLoggedIn())
        {
            gotoLoginActivity();
        }
        else
        {
            uid = SharedPreferenceManager.getInstance(getActivity()).getUser().getUser_id();
        }
        init();
        return mView;
    }

    private void gotoLoginActivity() {
        Intent it=new Intent(getActivity(), SignupActivity.class);
        it.putExtra("movieid","");
        startActivity(it);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bookingRecycler=view.findViewById(R.id.booking_recyclerview);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        bookingRecycler.setLayoutManager(manager);
        // Tells the recycler that its own size does not depend on the adapter's contents.
        bookingRecycler.setHasFixedSize(true);

        // Runs after onCreateView, so uid is already set for a logged-in user.
        all_bookings();
    }

    private void all_bookings() {
        // The answer may come after the screen is left, when getActivity() is null.
        final Context context = getActivity();

        // Volley calls these listeners on the main thread, so the views can be touched directly.
        StringRequest request = new StringRequest(Request.Method.POST, URLS.url_all_bookings, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {                //converting response to json object
                    JSONObject obj = new JSONObject(response);

                    // getString throws JSONException when a key is missing, which lands in the
                    // catch below and shows a toast; the same holds for every key read from each
                    // row.
                    String message = obj.getString("message");
                    String status = obj.getString("status");

                    Log.d("Message", response);

                    // status is compared as a string; any value other than "1" only logs the
                    // message and leaves the containers as they were.
                    if (status.equals("1")) {
                        //get arrays
                        JSONArray jsonArray = obj.getJSONArray("data");

                        if (jsonArray.length() != 0) {

                            // An array with rows shows the list container and hides the empty
                            // state before the rows are parsed.
                            mView.findViewById(R.id.empty_booking_container).setVisibility(View.GONE);
                            mView.findViewById(R.id.booking_container).setVisibility(View.VISIBLE);

                            if (filmArrayList.size() != 0) {
                                filmArrayList.clear();

                            }

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject ob = jsonArray.getJSONObject(i);
                                title = ob.getString("title");
                                time = ob.getString("time");
                                details = ob.getString("detail");
                                sinopsis = ob.getString("sinopsis");
                                poster_1 = ob.getString("poster_1");
                                poster_2 = ob.getString("poster_2");
                                poster_3 = ob.getString("poster_3");
                                poster_4 = ob.getString("poster_4");
                                buttonName = ob.getString("button_name");
                                String date = ob.getString("date");
                                audio = ob.getString("audio");
                                trailerUrl = ob.getString("trailer");
                                movieUrl = ob.getString("movie");
                                youtubetrailerUrl = ob.getString("fplex_srt");
                                youtubemovieUrl = ob.getString("fplex_lng");

                                String orderId = ob.getString("order_id");
                                String releaseOn = ob.getString("release_on");
                                ob.getString("price");

                                String totBooking = ob.getString("tot_booking");
                                String bookingStatus = ob.getString("status");

                                // Keeps only the digits of the button label, e.g. "Rs 49" gives
                                // "49"; a label with no digits gives an empty string.
                                String price = buttonName.replaceAll("[^0-9]", "");
                                // Only the exact "<br />" form is removed; other markup stays in
                                // the text.
                                String mess = details.replace("<br />", "");
                                Log.d("mess: ", mess);

                                // Server links take priority: if either the trailer or the movie
                                // URL is non-empty the row is "server", otherwise either fplex
                                // field makes it "youtube", else the type is empty.
                                if (!trailerUrl.isEmpty() || !movieUrl.isEmpty()) {
                                    Video_Play = "server";
                                } else if (!youtubetrailerUrl.isEmpty() || !youtubemovieUrl.isEmpty()) {
                                    Video_Play = "youtube";
                                } else {
                                    Video_Play = "";
                                }

                                // The constructor order matters: poster_4 is the image, price is
                                // the digit string and youtubemovieUrl is the only fplex value
                                // passed.
                                filmArrayList.add(new MyBookingModel(title, poster_4, mess, releaseOn, buttonName, time, orderId, date, price, movieUrl, totBooking, bookingStatus,Video_Play,youtubemovieUrl));

                            }
                            // A new adapter is built over the same list on each response instead
                            // of notifying the old one.
                            setRecyclerView();
                        } else {

                            // An empty data array shows the empty state and hides the list.
                            mView.findViewById(R.id.empty_booking_container).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.booking_container).setVisibility(View.GONE);
                        }

                    } else {
                        Log.d("message", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Uses the context captured before the request, since getActivity() may be
                    // null by the time the response arrives.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures end here; the list and containers keep their previous
                // state.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                if (SharedPreferenceManager.getInstance(getActivity()).isLoggedIn()){
                    params.put("uid",uid);
                    Log.d("uid",uid);
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("Accept","application/json");
                return map;
            }
        };

        // The request joins the shared queue; this returns at once and the listeners run later.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    private void setRecyclerView() {

        // Replaces any previous adapter; the new one reads the same list instance that the parser
        // fills.
        adapter=new BookingAdapter(filmArrayList,getContext());
        bookingRecycler.setAdapter(adapter);
    }

    private void init() {

        backButton=mView.findViewById(R.id.backImageButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands over to the host activity's back handling, as a system back press would.
                getActivity().onBackPressed();
            }
        });
    }

    private void showEmptyLayout(boolean b) {

        if(b){
            mView.findViewById(R.id.empty_booking_container).setVisibility(View.GONE);
            mView.findViewById(R.id.booking_container).setVisibility(View.VISIBLE);
        }
        else {
            mView.findViewById(R.id.empty_booking_container).setVisibility(View.GONE);
            mView.findViewById(R.id.booking_container).setVisibility(View.VISIBLE);
        }
    }
}
