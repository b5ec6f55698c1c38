/*
 * Attaches a MediaController to a VideoView, anchored to it, then starts playing the url extra at
 * once, with the title extra shown above the video.
 */
package com.app.filmywood.player;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.filmywood.R;

/** Plays the "url" extra with a MediaController and shows the "title" extra above it. */
public class MainVideoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_video_player);
        TextView title = findViewById(R.id.player_title);
        title.setText(getIntent().getStringExtra("title"));
        VideoView videoView = findViewById(R.id.player_video);
        MediaController mediaController = new MediaController(this);
        // Anchoring to the VideoView places the controller's play and seek bar over the video.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The url extra is required, because Uri.parse throws on a null string.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // start() can be called before the video is prepared; VideoView begins playback once
        // preparation finishes.
        videoView.start();
    }
}
