/*
 * Immutable snapshot of six user strings fixed at construction, read back through plain getters.
 */
package com.app.filmywood.Models;

public class UserSharedPref {
    // password is the device id the user logged in with.
    private final String password, name, ticket_bookd, user_id, email, mobile;

    /**
     * password comes first here, but name comes first in the field list only after it, so callers
     * must follow this parameter order exactly.
     */
    public UserSharedPref(String password, String name, String ticket_bookd, String user_id, String email, String mobile) {
        this.password = password;
        this.name = name;
        this.ticket_bookd = ticket_bookd;
        this.user_id = user_id;
        this.email = email;
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter name differs from the field ticket_bookd, so a rename has to be searched under
     * both names.
     */
    public String getUserTickedBooked() {
        return ticket_bookd;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
