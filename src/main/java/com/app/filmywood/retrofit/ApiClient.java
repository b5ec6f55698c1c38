/*
 * Caches one Retrofit instance and rebuilds it whenever Constant.BASE_URL no longer equals the URL
 * it was built with. Callbacks are posted to the main looper, so they can touch views directly.
 */
package com.app.filmywood.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.filmywood.util.Constant;

import retrofit2.Retrofit;

// Retrofit on Constant.BASE_URL, delivering callbacks on the main thread.
public class ApiClient {
    private static Retrofit retrofit;
    private static String baseUrl;
    private final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    public static Retrofit getClient() {
        // Retrofit's baseUrl throws for an empty or invalid URL, so getClient only works after
        // start-up has filled Constant.BASE_URL.
        if (retrofit == null || !Constant.BASE_URL.equals(baseUrl)) {
            baseUrl = Constant.BASE_URL;
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
