/*
 * Plays the video at the static videoPath in a VideoView with a MediaController and keeps the
 * playback position when the activity is recreated. onSaveInstanceState stores the position and
 * pauses; onRestoreInstanceState reads it back and seeks. The prepared callback seeks again and
 * starts playback only when no saved position exists.
 */
package com.torlaren.camera.Camera.CameraGallery;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torlaren.camera.R;
import com.torlaren.camera.core.util.StatusbarUtil;

public class PlayVideo extends Activity {
    /**
     * Must be set by the caller before the activity starts; it is parsed as a URI.
     */
    public static String videoPath;
    private VideoView videoView;
    /**
     * Playback position in milliseconds; 0 means start from the beginning and play automatically.
     */
    private int savedPosition = 0;
    private MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        StatusbarUtil.setRootFitsSystemWindows(this, true);
        // 设置状态栏颜色
        StatusbarUtil.setStatusBarColor(this, getResources().getColor(R.color.darkgray));

        findViewById(R.id.video_back).setOnClickListener(v -> finish());
        try {
            videoView = findViewById(R.id.videoView);
            if (mediaController == null) {
                mediaController = new MediaController(this);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
            }
            videoView.setVideoURI(Uri.parse(videoPath));//设置资源
            videoView.requestFocus();
            videoView.setOnPreparedListener(mp -> {
                videoView.seekTo(savedPosition);
                // A restored position leaves the video paused at that point until the user presses
                // play.
                if (savedPosition == 0) {
                    videoView.start();
                }
                // Re-anchors the controller when the video size changes, so it stays attached to
                // the resized view.
                mp.setOnVideoSizeChangedListener((mp1, width, height) -> mediaController.setAnchorView(videoView));
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so videoView is already set; the prepared callback seeks to this
        // position again.
        savedPosition = savedInstanceState.getInt("CurrentPosition");
        videoView.seekTo(savedPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }
}
