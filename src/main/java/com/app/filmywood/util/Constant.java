package com.app.filmywood.util;

// App-wide settings; the URLs are filled from the stored settings at start-up.
public class Constant {
    public static String BASE_URL = "", url_base = "", YOUTUBE_KEY = "";
    public static boolean IS_REWARD = true;
    // Minutes between reward prompts in the player.
    public static String AD_INTERVAL = "10";
    public static boolean IS_DEFAULT_YOUTUBE = true;
    // Key the server encrypts fplex_lng with.
    public static String SECRET_KEY = "movie-link-secret";
}
