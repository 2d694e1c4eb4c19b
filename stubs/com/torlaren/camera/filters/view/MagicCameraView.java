/*
 * Stand-in for the camera view of the filter camera engine (preview, beauty filter and video
 * encoder on GL), which is not served here. It opens the device through CameraHelper while it is
 * attached, and a recording creates the file FilterState names; nothing is drawn or encoded.
 */
package com.torlaren.camera.filters.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torlaren.camera.filters.camera.CameraHelper;
import com.torlaren.camera.filters.config.FilterState;

import java.io.File;

public class MagicCameraView extends MagicBaseView {

    private boolean recording;
    private int appliedBeautyLevel;

    public MagicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appliedBeautyLevel = FilterState.beautyLevel;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CameraHelper.openCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        CameraHelper.pause();
        super.onDetachedFromWindow();
    }

    /** Rebuilds the filter chain after FilterState.beautyLevel changed. */
    public void refreshFilter() {
        appliedBeautyLevel = FilterState.beautyLevel;
    }

    public int getBeautyLevel() {
        return appliedBeautyLevel;
    }

    /** Starts or stops encoding into FilterState.directory + FilterState.fileName. */
    public void setRecording(boolean recording) {
        if (recording && !this.recording) {
            try {
                new File(FilterState.directory + FilterState.fileName).createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }
}
