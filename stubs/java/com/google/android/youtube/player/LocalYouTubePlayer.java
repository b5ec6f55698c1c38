// Stand-in for the YouTube Android Player API (not served here): renders nothing, keeps the video id,
// playing state and position, and calls the listeners as a player would. A loaded video is
// LENGTH_MILLIS (20 minutes) long; while playing the position moves on with SystemClock.uptimeMillis,
// and on reaching the length (playing on, or a seek to or past it) playback stops and the state
// listener hears onVideoEnded() on the main looper. release() (called by YouTubePlayerFragment when
// it is destroyed) drops the pending end and the listeners, so none is called after that.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

class LocalYouTubePlayer implements YouTubePlayer {
    static final int LENGTH_MILLIS = 20 * 60 * 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = LENGTH_MILLIS;
            playing = false;
            if (state != null) state.onVideoEnded();
        }
    };
    private PlaybackEventListener playback;
    private PlayerStateChangeListener state;
    private String videoId;
    private boolean playing;
    // the position at startedAt; while playing it moves on from there
    private int position;
    private long startedAt;

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        position = 0;
        if (state != null) {
            state.onLoading();
            state.onLoaded(videoId);
            state.onVideoStarted();
        }
        play();
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playback = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        state = listener;
    }

    @Override
    public void play() {
        position = getCurrentTimeMillis();
        playing = true;
        schedule();
        if (playback != null) playback.onPlaying();
    }

    @Override
    public void pause() {
        position = getCurrentTimeMillis();
        playing = false;
        main.removeCallbacks(end);
        if (playback != null) playback.onPaused();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getCurrentTimeMillis() {
        if (!playing) return position;
        return (int) Math.min(LENGTH_MILLIS, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public int getDurationMillis() {
        return LENGTH_MILLIS;
    }

    @Override
    public void seekToMillis(int millis) {
        position = Math.min(LENGTH_MILLIS, Math.max(0, millis));
        schedule();
        if (playback != null) playback.onSeekTo(position);
    }

    // as the real player once its fragment is destroyed: no pending end, no listener called again
    void release() {
        main.removeCallbacks(end);
        playback = null;
        state = null;
    }

    // (re)starts the clock at position and sets the end: now when it is reached, else when playing
    private void schedule() {
        startedAt = SystemClock.uptimeMillis();
        main.removeCallbacks(end);
        if (position >= LENGTH_MILLIS) {
            main.post(end);
        } else if (playing) {
            main.postDelayed(end, LENGTH_MILLIS - position);
        }
    }
}
