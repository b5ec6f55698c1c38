// Small replacement for BetterVideoPlayer (not served here): a FrameLayout around a VideoView that
// does the playback and reports preparing, prepared, started, paused, completion and errors.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Unlike the library, this stub draws no controls or seek bar, so onBuffering and onToggleControls
 * are never called here.
 */
public class BetterVideoPlayer extends FrameLayout {
    private final VideoView video;
    private BetterVideoCallback callback;
    private boolean autoPlay;
    private boolean swipeGestures;
    private boolean controls = true;

    public BetterVideoPlayer(Context context) {
        this(context, null);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        video.setOnPreparedListener(mp -> {
            callback.onPrepared(this);
            if (autoPlay) start();
        });
        video.setOnCompletionListener(mp -> callback.onCompletion(this));
        video.setOnErrorListener((mp, what, extra) -> {
            callback.onError(this, new Exception("Playback error " + what + "/" + extra));
            return true;
        });
    }

    public void setCallback(BetterVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        video.setVideoURI(source);
        callback.onPreparing(this);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * This only records a flag; the real player then reacts to swipes, but this stub never reads
     * the flag.
     */
    public void enableSwipeGestures() {
        swipeGestures = true;
    }

    /**
     * The window argument is ignored here.
     */
    public void enableSwipeGestures(Window window) {
        swipeGestures = true;
    }

    /**
     * This only clears a flag, since this stub shows no controls to hide.
     */
    public void disableControls() {
        controls = false;
    }

    public void reset() {
        video.stopPlayback();
    }

    public void start() {
        video.start();
        if (video.isPlaying()) callback.onStarted(this); // before preparing, it starts once prepared
    }

    public void pause() {
        video.pause();
        if (callback != null) callback.onPaused(this); // pause() is also called when no source was set
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    public int getCurrentPosition() {
        return video.getCurrentPosition();
    }

    public int getDuration() {
        return video.getDuration();
    }

    public void seekTo(int millis) {
        video.seekTo(millis);
    }
}
