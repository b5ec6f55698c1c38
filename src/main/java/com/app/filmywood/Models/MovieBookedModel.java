/*
 * Immutable holder of one booked flag, which callers compare as a string rather than as a boolean.
 */
package com.app.filmywood.Models;

public class MovieBookedModel {
    // "1" when booked, else "".
    private final String booked;

    public MovieBookedModel(String booked) {
        this.booked = booked;
    }

    public String getBooked() {
        return booked;
    }
}
