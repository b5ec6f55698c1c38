// Stand-in for the YouTube Android Player API (not served here): renders nothing, keeps the video id,
// playing state and position, and calls the listeners as a player would. Duration is unknown (0).
package com.google.android.youtube.player;

class LocalYouTubePlayer implements YouTubePlayer {
    private PlaybackEventListener playback;
    private PlayerStateChangeListener state;
    private String videoId;
    private boolean playing;
    private int position;

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        position = 0;
        playing = true;
        if (state != null) {
            state.onLoading();
            state.onLoaded(videoId);
            state.onVideoStarted();
        }
        if (playback != null) playback.onPlaying();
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
        playing = true;
        if (playback != null) playback.onPlaying();
    }

    @Override
    public void pause() {
        playing = false;
        if (playback != null) playback.onPaused();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getCurrentTimeMillis() {
        return position;
    }

    @Override
    public int getDurationMillis() {
        return 0;
    }

    @Override
    public void seekToMillis(int millis) {
        position = Math.max(0, millis);
        if (playback != null) playback.onSeekTo(position);
    }
}
