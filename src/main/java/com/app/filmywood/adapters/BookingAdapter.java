/*
 * Shows the user's bookings in a RecyclerView, with one booking_list row for each MyBookingModel.
 * onBindViewHolder fills the row's text and poster, shows the booking date in another format, and
 * wires the PLAY text: a release status of "1" plays the movie through loadUrl, and any other
 * status opens a popup with the release date. loadUrl opens MainVideoPlayer with the direct URL
 * when there is no YouTube URL, VideoPlayer when Constant.IS_DEFAULT_YOUTUBE is set, and otherwise
 * a GetUrlAync task. The hud and urlExtract fields are shared by all rows and hold the most recent
 * instances.
 */
package com.app.filmywood.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.filmywood.HelperClasses.StaticClasses;
import com.app.filmywood.Models.MyBookingModel;
import com.app.filmywood.R;
import com.app.filmywood.VideoPlayer;
import com.app.filmywood.player.MainVideoPlayer;
import com.app.filmywood.util.Constant;
import com.app.filmywood.util.GetUrlAync;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.ViewHolder> {
    private ArrayList<MyBookingModel> mFilms;
    private Context mCtx;
    /**
     * Shared by all rows; loadUrl reassigns it through StaticClasses.showProgressDialog on each
     * play.
     */
    KProgressHUD hud;

    public BookingAdapter(ArrayList<MyBookingModel> films, Context ctx) {
        mFilms = films;
        mCtx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.booking_list, parent, false);
        // Return a new holder instance
        return new ViewHolder(view);
    }


    /**
     * Finds the row's views once, in the constructor, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView movie_poster;
        public TextView movie_title;
        public TextView movie_genres;
        public TextView movie_release_date,booking_amount,movie_playing_time,booked_id;
        public TextView booked;
                public LinearLayout  linear_pre_book_play,ticket_background;
                public TextView booking_date,txt_play_btn,txt_date_booked;


        public ViewHolder(View itemView) {

            super(itemView);
            movie_poster = itemView.findViewById(R.id.movie_poster);
            movie_title = itemView.findViewById(R.id.movie_title);
            movie_genres = itemView.findViewById(R.id.movie_genres);
            movie_release_date = itemView.findViewById(R.id.movie_release_info);
            booking_amount = itemView.findViewById(R.id.booking_amount);
              movie_playing_time = itemView.findViewById(R.id.movie_play_timing);
            booked_id = itemView.findViewById(R.id.booked_id);
           txt_date_booked = itemView.findViewById(R.id.txt_date_booked);
              txt_play_btn = itemView.findViewById(R.id.txt_play_btn);

        }

    }

    /**
     * Holds the most recent GetUrlAync task; each play that takes the extraction path replaces it.
     */
    GetUrlAync urlExtract;
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // Any exception during binding is caught and logged, leaving the row partly bound; a
        // booking date that fails to parse stops binding before the PLAY listener is set.
        try {


        MyBookingModel filmInfo = mFilms.get(i);

        RequestOptions options = new RequestOptions()
                .error(R.drawable.default_poster)
                .placeholder(R.drawable.default_poster);

        Glide.with(mCtx)
                .asBitmap()
                .load(filmInfo.getPoster())
                .apply(options)
                .into(viewHolder.movie_poster);


        // Captured at bind time and only logged on click, next to yourDate.
        @SuppressLint("SimpleDateFormat") final String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        viewHolder.txt_play_btn.setText("PLAY");

        viewHolder.booked_id.setText(filmInfo.getBooked_id());
        viewHolder.movie_title.setText(filmInfo.getName());
        viewHolder.movie_genres.setText(filmInfo.getGenres());
        viewHolder.movie_release_date.setText(filmInfo.getRelease_date());
        viewHolder.booking_amount.setText(filmInfo.getAmount());
        viewHolder.movie_playing_time.setText(filmInfo.getTime());
        final String movie_url=filmInfo.getMovie_url();
        final String youtube_url=filmInfo.getYoutube_movie_url();
        final String video_play=filmInfo.getVideo_play();
        final String tot_booked=filmInfo.getMovie_id_total_booked();


        final String release_date = filmInfo.getRelease_date();
        final String statusofRelease = filmInfo.getStatusofRelease();
        // Release date, a space, the time and ":00"; like currentDateandTime it is only written to
        // the log.
        final String yourDate = release_date  + " " + filmInfo.getTime()+":00";


        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // The booking date must arrive as yyyy-MM-dd; it is shown as dd-MMM-yyyy, with the month
        // name in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = format.parse(filmInfo.getBooking_date());
        String newDate = new SimpleDateFormat("dd-MMM-yyyy").format(date);
        viewHolder.txt_date_booked.setText(newDate);



        viewHolder.txt_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only "1" counts as released; any other value, including an empty one, shows the
                // release popup.
                if (statusofRelease.equals("1")) {

                    // filmInfo is effectively final, so the listener keeps the model this row was
                    // bound with.
                    loadUrl(youtube_url,movie_url,filmInfo.getName());

                }else {
                    initatePop(release_date);
               }

                Log.d("timendate",currentDateandTime);
                Log.d("timendate",yourDate);

            }
        });

        }catch (Exception e){

            Log.d("Exception ---",e.getMessage());

        }

    }

    @Override
    public int getItemCount() {
        return mFilms.size();
    }

    /**
     * Builds a new untitled dialog on every call from custom_popup_release_alert and puts the
     * given date into its detail text; the close button dismisses it.
     */
    private void initatePop(String date) {
        final Dialog dialog = new Dialog(mCtx, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_popup_release_alert);
        // requireNonNull throws if the dialog has no window; the animation is set before show so
        // that it applies to the opening.
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.show();
        ImageView closePopUpImage = dialog.findViewById(R.id.closePopUpImage);
        TextView popupHeadingText = dialog.findViewById(R.id.popupHeadingText);
        TextView popUpDetailText = dialog.findViewById(R.id.popUpDetailText);
        Button closePopupButton = dialog.findViewById(R.id.close_popup_button);

        popUpDetailText.setText("HELLO YOU WILL WATCH MOVIE ON "+date);


        closePopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
        });
    }


    /**
     * A null or empty YouTube URL sends the direct URL and title to MainVideoPlayer; otherwise
     * Constant.IS_DEFAULT_YOUTUBE chooses between opening VideoPlayer and passing the YouTube URL
     * to GetUrlAync, whose completion callback dismisses hud.
     */
    void loadUrl(String youtube_url,String video_url,String name){


        hud = StaticClasses.showProgressDialog(hud,mCtx);

        if (youtube_url == null || youtube_url.equals("")){
            Intent i = new Intent(mCtx, MainVideoPlayer.class);
            i.putExtra("url",video_url);
            i.putExtra("title",name);
            mCtx.startActivity(i);
            hud.dismiss();
        }else {

            if (Constant.IS_DEFAULT_YOUTUBE) {

                hud.dismiss();
                Intent i = new Intent(mCtx, VideoPlayer.class);
                // VideoPlayer gets the YouTube URL under both current_position and youtube, the
                // direct URL as video, and an empty tot_booked.
                i.putExtra("current_position", youtube_url);
                i.putExtra("youtube", youtube_url);
                i.putExtra("video", video_url);
                i.putExtra("tot_booked", "");

                mCtx.startActivity(i);


            } else {

                hud.show();

                urlExtract = null;
                // Each play creates a new GetUrlAync with the movie title and executes it on the
                // YouTube URL.
                urlExtract = new GetUrlAync(mCtx, name, new GetUrlAync.onPostLis() {
                    @Override
                    public void onPostExecute() {
                        hud.dismiss();
                    }
                });
                urlExtract.execute(youtube_url);
            }

        }
    }
}
