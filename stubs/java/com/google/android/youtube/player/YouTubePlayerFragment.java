// Stand-in for the YouTube Android Player API (not served here): a framework fragment with a plain
// black view whose initialize() always succeeds (posted) with a LocalYouTubePlayer. It keeps that
// player and, as the real fragment, releases it when destroyed (a pending initialize is dropped too).
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocalYouTubePlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // as the real player, the result comes later on the main thread
        main.post(new Runnable() {
            @Override
            public void run() {
                player = new LocalYouTubePlayer();
                listener.onInitializationSuccess(YouTubePlayerFragment.this, player, false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        main.removeCallbacksAndMessages(null);
        if (player != null) player.release();
    }
}
