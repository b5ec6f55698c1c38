/*
 * Immutable holder of ten strings that are all fixed in the constructor and never change. Only six
 * of them have getters, and PreviousFilmsAdapter reads four of those.
 */
package com.app.filmywood;

// One previous film.
public class Film {
    private final String total_booked, id, title, detail, poster, release_date, button_name, movie,
            sinopsis, movie_type;

    /**
     * Every parameter is a String, so passing two arguments in the wrong order still compiles and
     * simply stores the values in the wrong fields.
     */
    public Film(String total_booked, String id, String title, String detail, String poster, String release_date,
                String button_name, String movie, String sinopsis, String movie_type) {
        this.total_booked = total_booked;
        this.id = id;
        this.title = title;
        this.detail = detail;
        this.poster = poster;
        this.release_date = release_date;
        this.button_name = button_name;
        this.movie = movie;
        this.sinopsis = sinopsis;
        this.movie_type = movie_type;
    }

    public String getTotal_booked() {
        return total_booked;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getPoster() {
        return poster;
    }

    public String getRelease_date() {
        return release_date;
    }
}
