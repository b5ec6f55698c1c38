/*
 * Immutable wrapper of one points string, fixed at construction.
 */
package com.app.filmywood.Models;

public class AD_Model {
    private final String points;

    public AD_Model(String points) {
        this.points = points;
    }

    public String getPoints() {
        return points;
    }
}
