/*
 * Immutable holder of ten strings fixed in the constructor. Only five have getters: title,
 * poster_3, click_yes and the two trailer URLs.
 */
package com.app.filmywood.Models;

// One upcoming-movie slide.
public class ViewFlipperModel {
    private final String title, poster_3, movieUrl, movieid, click_yes, click_no, video_play,
            trailerUrl, youtubetrailerUrl, totalBooked;

    /**
     * All ten parameters are Strings, so their order must match this signature exactly; swapped
     * arguments compile without error.
     */
    public ViewFlipperModel(String title, String poster_3, String movieUrl, String movieid, String click_yes,
                            String click_no, String video_play, String trailerUrl, String youtubetrailerUrl,
                            String totalBooked) {
        this.title = title;
        this.poster_3 = poster_3;
        this.movieUrl = movieUrl;
        this.movieid = movieid;
        this.click_yes = click_yes;
        this.click_no = click_no;
        this.video_play = video_play;
        this.trailerUrl = trailerUrl;
        this.youtubetrailerUrl = youtubetrailerUrl;
        this.totalBooked = totalBooked;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster_3() {
        return poster_3;
    }

    public String getClick_yes() {
        return click_yes;
    }

    /**
     * The plain trailer URL and the YouTube trailer URL are stored separately, and this class does
     * not choose between them.
     */
    public String getTrailerUrl() {
        return trailerUrl;
    }

    public String getYoutubetrailerUrl() {
        return youtubetrailerUrl;
    }
}
