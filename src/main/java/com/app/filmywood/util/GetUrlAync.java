/*
 * Follows HTTP redirects for one link on a background thread, then opens MainVideoPlayer with the
 * final address and the given title, and finally tells the listener. doInBackground requests each
 * hop with automatic redirects off and reads the status code and Location header. onPostExecute
 * runs on the main thread with that result, starts the player, then calls the listener's
 * onPostExecute.
 */
package com.app.filmywood.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.app.filmywood.player.MainVideoPlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

// Resolves a link to its final address (following redirects), then plays it in MainVideoPlayer.
public class GetUrlAync extends AsyncTask<String, Void, String> {

    public interface onPostLis {
        void onPostExecute();
    }

    private final Context context;
    private final String title;
    private final onPostLis listener;

    public GetUrlAync(Context context, String title, onPostLis listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... links) {
        String link = links[0];
        try {
            // At most five hops are taken, so a longer chain returns the address reached by the
            // fifth redirect without requesting it.
            for (int i = 0; i < 5; i++) {
                HttpURLConnection conn = (HttpURLConnection) new URL(link).openConnection();
                conn.setInstanceFollowRedirects(false);
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                // The loop stops on any code outside 300–399 or on a redirect with no Location; a
                // relative Location is resolved against the current link on the next line.
                if (code < 300 || code >= 400 || location == null) break;
                link = new URL(new URL(link), location).toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return link;
    }

    @Override
    protected void onPostExecute(String url) {
        Intent intent = new Intent(context, MainVideoPlayer.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
        listener.onPostExecute();
    }
}
