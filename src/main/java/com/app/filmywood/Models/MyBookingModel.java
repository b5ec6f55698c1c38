/*
 * Immutable record of one booking: fourteen strings are fixed by the constructor and never change.
 * Thirteen of them have getters that return the stored value unchanged; button_name has none.
 */
package com.app.filmywood.Models;

// One row of the user's bookings.
public class MyBookingModel {
    /**
     * Values that look like numbers, dates or URLs, such as amount, booking_date and movie_url,
     * are kept as raw strings, so any parsing or formatting is left to whoever reads them.
     */
    private final String name, poster, genres, release_date, button_name, time, booked_id, booking_date,
            amount, movie_url, movie_id_total_booked, statusofRelease, video_play, youtube_movie_url;

    /**
     * All fourteen parameters are Strings in this fixed order, so arguments passed in the wrong
     * order compile silently and end up in the wrong fields.
     */
    public MyBookingModel(String name, String poster, String genres, String release_date, String button_name,
                          String time, String booked_id, String booking_date, String amount, String movie_url,
                          String movie_id_total_booked, String statusofRelease, String video_play,
                          String youtube_movie_url) {
        this.name = name;
        this.poster = poster;
        this.genres = genres;
        this.release_date = release_date;
        this.button_name = button_name;
        this.time = time;
        this.booked_id = booked_id;
        this.booking_date = booking_date;
        this.amount = amount;
        this.movie_url = movie_url;
        this.movie_id_total_booked = movie_id_total_booked;
        this.statusofRelease = statusofRelease;
        this.video_play = video_play;
        this.youtube_movie_url = youtube_movie_url;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public String getGenres() {
        return genres;
    }

    public String getRelease_date() {
        return release_date;
    }

    public String getTime() {
        return time;
    }

    public String getBooked_id() {
        return booked_id;
    }

    public String getBooking_date() {
        return booking_date;
    }

    // Digits of button_name.
    public String getAmount() {
        return amount;
    }

    public String getMovie_url() {
        return movie_url;
    }

    public String getMovie_id_total_booked() {
        return movie_id_total_booked;
    }

    public String getStatusofRelease() {
        return statusofRelease;
    }

    public String getVideo_play() {
        return video_play;
    }

    public String getYoutube_movie_url() {
        return youtube_movie_url;
    }
}
