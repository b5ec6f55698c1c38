/*
 * Immutable holder of an email, a password and a remember value. All three are plain strings fixed
 * at construction, so remember is read as text, not as a boolean.
 */
package com.app.filmywood.Models;

public class LoginRemPassModel {
    private final String userEmail, userPass, remember;

    public LoginRemPassModel(String userEmail, String userPass, String remember) {
        this.userEmail = userEmail;
        this.userPass = userPass;
        this.remember = remember;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserPass() {
        return userPass;
    }

    public String getRemember() {
        return remember;
    }
}
