/*
 * Shows a video player screen. onCreate inflates the layout and attaches a MediaController, which
 * gives the user play, pause and seek controls. It then starts playback of the path that the
 * launching intent carries.
 */
package com.netease.neliveplayer.demo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.netease.nim.chatroom.demo.R;

/**
 * Plays the "videoPath" extra with media controls. The "media_type" and "decode_type" extras
 * name an on-demand video and hardware decoding, which is what VideoView does.
 */
public class NEVideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // Calling start() right after setVideoPath is allowed, because VideoView holds the play
        // request until the media is prepared.
        videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
        videoView.start();
    }
}
