/*
 * Plays one file in a full-screen VideoView with the platform's media controls and starts playback
 * as soon as it is created.
 */
package hd.sax.movie.videoplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video whose path comes as the extra "videofilename".
 */
public class View_For_lastVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_for_last_video);
        VideoView videoView = findViewById(R.id.videoView);
        // The controller supplies the play, pause and seek bar over the view.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("videofilename"));
        videoView.start();
    }
}
