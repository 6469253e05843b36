/*
 * Plays the URL from the "videoUrl" extra full screen in a VideoView with standard media controls,
 * and finishes the activity when playback completes. With a missing or empty URL nothing plays and
 * the screen stays open.
 */
package de.alrovik.braunschweig.view.media;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import de.alrovik.braunschweig.R;

public class VideoPlayerActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the inflated layout uses it.
        setTheme(R.style.BraunschweigTheme);
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);

        final VideoView videoView = findViewById(R.id.videoView);
        videoView.setOnCompletionListener(this);

        MediaController mediaController = new MediaController(this);

        // The controller attaches to the VideoView and supplies play, pause and seek controls.
        videoView.setMediaController(mediaController);
        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra("videoUrl");
        if (! TextUtils.isEmpty(videoUrl)) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        }
    }
}
