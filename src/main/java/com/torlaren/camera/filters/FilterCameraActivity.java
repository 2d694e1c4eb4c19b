/*
 * Runs a full-screen filtered camera screen. Once the camera and microphone permissions are
 * granted, it builds a FilterRecorder around the MagicCameraView and routes button taps to it. A
 * tap on the filter strip moves the adapter highlight and applies the matching FilterType. The
 * shutter either saves a photo or starts and stops video, depending on captureMode. While video
 * records, a RecordTimer posted on handler ticks once a second, showing and then incrementing
 * elapsedSeconds through updateTimer. recorder stays null until permission is granted: onPause,
 * onDestroy, savePhoto and the filter tap check for that, and onClick catches and prints any
 * exception from its branches.
 */
package com.torlaren.camera.filters;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.R;
import com.torlaren.camera.core.base.BaseActivity;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.filters.view.MagicCameraView;
import com.torlaren.camera.textmodule.adapter.RecyclerItemClickListener;

import app.media.save.ImageSaver;

import java.util.List;

public class FilterCameraActivity extends BaseActivity implements View.OnClickListener {

    private MagicCameraView cameraView;

    private ImageView beautyButton;

    private ImageView flashButton;

    private ImageView cameraSwitchButton;

    private ImageView photoVideoButton;

    private ImageView takeButton;

    private ImageView filterButton;

    private TextView timerText;

    private RecyclerView filterList;

    private FilterAdapter filterAdapter;

    private FilterRecorder recorder;

    /**
     * The same list is handed to the adapter and indexed by tap position, so a tapped row and its
     * FilterType always match.
     */
    private List<FilterAdapter.FilterItem> filters = FilterAdapter.FilterItem.getAll();
    /**
     * Spins the shutter button one full turn every 500 ms, with no repeat limit, between the start
     * and the end of a recording.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Starts true to match the beauty level of 5 that onPermissionResult sets.
     */
    private boolean beautyOn = true;

    /**
     * Set when a photo save begins and cleared in the save callback, so repeated shutter taps
     * start only one save at a time.
     */
    private boolean saving = false;

    private boolean recording = false;

    private int flashMode = 0;

    /**
     * 0 means photo and 1 means video; it decides what the shutter does and how onDestroy shuts
     * the recorder down.
     */
    private int captureMode = 0;

    /**
     * Package-private so that RecordTimer can read and increment it; it is reset to 0 each time a
     * recording starts.
     */
    int elapsedSeconds = 0;

    /**
     * The no-argument constructor binds to the looper of the thread that creates the activity, so
     * timer ticks run on that thread and can update views.
     */
    Handler handler = new Handler();

    /**
     * A single instance is kept so that removeCallbacks in toggleRecording cancels exactly the
     * runnable that was posted.
     */
    private Runnable timerRunnable = new RecordTimer(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_filter_camera);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cameraView = findViewById(R.id.filter_camear_view);
        beautyButton = findViewById(R.id.filter_beauty);
        beautyButton.setOnClickListener(this);
        flashButton = findViewById(R.id.filter_flash_light);
        flashButton.setOnClickListener(this);
        cameraSwitchButton = findViewById(R.id.filter_camera);
        cameraSwitchButton.setOnClickListener(this);
        photoVideoButton = findViewById(R.id.filter_photo_video);
        photoVideoButton.setOnClickListener(this);
        takeButton = findViewById(R.id.filter_take);
        takeButton.setOnClickListener(this);
        filterButton = findViewById(R.id.filter_filter);
        filterButton.setOnClickListener(this);
        filterList = findViewById(R.id.filter_recycler);
        timerText = findViewById(R.id.filter_text);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(layoutManager);
        filterAdapter = new FilterAdapter(this, filters);
        filterList.setAdapter(filterAdapter);
        // Before permission is granted only the highlight moves, because recorder is still null.
        filterList.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            filterAdapter.setSelectedPosition(position);
            if (recorder != null) {
                recorder.applyFilter(filters.get(position).getType());
            }
        }));
        rotateAnimator = ObjectAnimator.ofFloat(takeButton, "rotation", 0, 360);
        rotateAnimator.setDuration(500);
        // A repeat count of -1 (ValueAnimator.INFINITE) makes the rotation loop until end() is
        // called.
        rotateAnimator.setRepeatCount(-1);
        requestAllPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from the recorder are swallowed so that teardown continues.
        try {
            if (recorder != null) {
                // In photo mode with no recording active only the camera is paused; otherwise the
                // recording is stopped instead.
                if (captureMode == 0 && !recording) {
                    recorder.pause();
                } else {
                    recorder.stopRecording();
                }
                // Clears the reference, so later null checks skip the recorder.
                recorder = null;
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (recorder != null) {
                // The camera is paused every time the activity leaves the foreground.
                recorder.pause();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String[] getPermissions() {
        // onPermissionResult later receives a single boolean for this request.
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    @Override
    protected void onPermissionResult(boolean granted) {
        super.onPermissionResult(granted);
        // If permission is denied, recorder stays null and the camera view is never made visible.
        if (granted) {
            FilterRecorder.Builder builder = new FilterRecorder.Builder();
            // Each recording sets its own output name when it starts (toggleRecording).
            builder.setDirectory(ImageSaver.getDcimPath(this));
            // The first name comes from the current time in milliseconds, e.g. 1700000000000.mp4.
            builder.setFileName(System.currentTimeMillis() + ".mp4");
            // build stores cameraView and its context in the shared FilterState, so it must run
            // before any other recorder call.
            recorder = builder.build(cameraView);
            recorder.setBeautyLevel(5);
            // The view appears 500 ms after the recorder is built, through a Handler on the
            // current thread.
            new Handler().postDelayed(()-> cameraView.setVisibility(View.VISIBLE), 500);
        }
    }

    private void savePhoto() {
        // If the callback never runs, saving stays true and later photo taps do nothing.
        if (!saving && recorder != null) {
            saving = true;
            Uri uri = ImageSaver.createMediaUri(this, System.currentTimeMillis() + ".jpg");
            recorder.savePhoto(this, uri, result -> {
                // The scan broadcast asks the media scanner to index the new file; saving is then
                // cleared and a success toast is shown.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                saving = false;
                AppUtils.showToast(FilterCameraActivity.this, "保存成功!");
            });
        }
    }

    private void toggleRecording() {
        // Stop branch: it halts the spin, stops recording, restores the label and cancels the
        // pending timer tick.
        if (recording) {
            rotateAnimator.end();
            recorder.stopRecording();
            timerText.setText("录制");
            handler.removeCallbacks(timerRunnable);
        } else {
            rotateAnimator.start();
            // Builder.setFileName writes the static FilterState.fileName, so this unbuilt builder
            // still sets the name for the recording about to start.
            new FilterRecorder.Builder().setFileName(System.currentTimeMillis() + ".mp4");
            // Reset before the first post, so the first tick shows 00:00.
            elapsedSeconds = 0;
            recorder.startRecording();
            handler.post(timerRunnable);
        }
        // Flipped after both branches, so the next tap takes the other branch.
        recording = !recording;
    }

    void updateTimer(int seconds) {
        if (seconds < 60) {
            // Under a minute the minutes show as 00, and seconds below 10 get a leading zero: 7
            // becomes "00:07".
            timerText.setText("00:" + (seconds < 10 ? ("0" + seconds) : ("" + seconds)));
        } else {
            // Integer division gives whole minutes; 125 seconds gives min 2.
            int min = seconds / 60;
            if (min == 0) {
                timerText.setText((min < 10 ? ("0" + min) : ("" + min)) + ":00");
            } else {
                // For 125 seconds, sec is 5 and the text reads "02:05"; past 99 minutes the
                // minutes print unpadded, e.g. 6000 seconds becomes "100:00".
                int sec = seconds % 60;
                timerText.setText((min < 10 ? ("0" + min) : ("" + min)) + ":" + (sec < 10 ? ("0" + sec) : ("" + sec)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.filter_beauty:
                    // The beauty level toggles between 0 and 5, and the icon follows.
                    if (beautyOn) {
                        beautyOn = false;
                        beautyButton.setImageResource(R.drawable.camera_beauty_b);
                        recorder.setBeautyLevel(0);
                    } else {
                        beautyOn = true;
                        beautyButton.setImageResource(R.drawable.camera_beauty);
                        recorder.setBeautyLevel(5);
                    }
                    break;
                case R.id.filter_flash_light:
                    // When flash is unsupported, a toast is shown and the method returns, so
                    // flashMode and the icon stay as they were.
                    if (!recorder.isFlashSupported()) {
                         AppUtils.showToast(this, "前置摄像头不支持闪光灯");
                        return;
                    }
                    // 0 off, 1 auto, 2 torch
                    if (flashMode == 0) {
                        flashMode = 1;
                        flashButton.setImageResource(R.drawable.camera_btn_flash_auto);
                        recorder.setFlashMode("auto");
                    } else if (flashMode == 1) {
                        flashMode = 2;
                        flashButton.setImageResource(R.drawable.camera_btn_flash_torch);
                        recorder.setFlashMode("torch");
                    } else {
                        flashMode = 0;
                        flashButton.setImageResource(R.drawable.camera_btn_flash);
                        recorder.setFlashMode("off");
                    }
                    break;
                case R.id.filter_camera:
                    recorder.switchCamera();
                    break;
                case R.id.filter_photo_video:
                    // Switching modes only changes captureMode, the icon and the label; no
                    // recorder method is called.
                    if (captureMode == 0) {
                        captureMode = 1;
                        photoVideoButton.setImageResource(R.drawable.ic_filter_video);
                        timerText.setText("录像");
                    } else {
                        captureMode = 0;
                        photoVideoButton.setImageResource(R.drawable.ic_filter_photo);
                        timerText.setText("拍照");
                    }
                    break;
                case R.id.filter_take:
                    // The shutter's action depends on captureMode.
                    if (captureMode == 0) {
                        savePhoto();
                    } else {
                        toggleRecording();
                    }
                    break;
                case R.id.filter_filter:
                    // INVISIBLE keeps the strip's space in the layout while hiding it.
                    filterList.setVisibility(filterList.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a null recorder before permission is granted, is printed and
            // the tap has no further effect.
            e.printStackTrace();
        }

    }
}
