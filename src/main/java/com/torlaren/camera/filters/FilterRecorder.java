/*
 * Forwards camera calls to shared static state. FilterState holds the view, context, file name,
 * directory and beauty level, and CameraHelper handles the camera and flash. Builder setters write
 * straight into FilterState, so they take effect at once, even on a builder that is never built.
 * build must run before any method that reads FilterState.view. recording and captureMode are
 * static, so every instance shares them.
 */
package com.torlaren.camera.filters;

import android.content.Context;
import android.net.Uri;

import com.torlaren.camera.filters.camera.CameraHelper;
import com.torlaren.camera.filters.filter.FilterType;
import com.torlaren.camera.filters.filter.ImageSaveTask;
import com.torlaren.camera.filters.config.FilterState;
import com.torlaren.camera.filters.view.MagicBaseView;
import com.torlaren.camera.filters.view.MagicCameraView;

public class FilterRecorder {

    private static boolean recording;
    private static int captureMode;

    private FilterRecorder(Builder builder) {
        // The builder argument is not read; construction only resets CameraHelper.cameraId to 0.
        CameraHelper.cameraId = 0;
    }

    public void setBeautyLevel(int beautyLevel) {
        // Refreshes only for a MagicCameraView and only when the level changes, so setting 5 twice
        // refreshes once.
        if (FilterState.view instanceof MagicCameraView && FilterState.beautyLevel != beautyLevel) {
            FilterState.beautyLevel = beautyLevel;
            ((MagicCameraView) FilterState.view).refreshFilter();
        }
    }

    public void savePhoto(Context context, Uri uri, ImageSaveTask.SaveCallback callback) {
        captureMode = 0;
        ImageSaveTask task = new ImageSaveTask(context, uri, callback);
        // Throws NullPointerException if build has not stored a view yet.
        FilterState.view.savePhoto(task);
    }

    public void applyFilter(FilterType type) {
        // A null type is ignored, and any failure while applying the filter is swallowed.
        if (type != null) {
            try {
                FilterState.view.applyFilter(type);
            } catch (Exception ignored) {
            }
        }
    }

    public void setFlashMode(String value) {
        CameraHelper.setFlashMode(value);
    }

    public boolean isFlashSupported() {
        return CameraHelper.isFlashSupported();
    }

    public void startRecording() {
        captureMode = 1;
        // captureMode is set in every case, but the recording flag is set only when the view is a
        // MagicCameraView.
        if (FilterState.view instanceof MagicCameraView) {
            ((MagicCameraView) FilterState.view).setRecording(true);
            recording = true;
        }
    }

    public void pause() {
        CameraHelper.pause();
    }

    public void stopRecording() {
        if (FilterState.view instanceof MagicCameraView) {
            ((MagicCameraView) FilterState.view).setRecording(false);
            recording = false;
        }
    }

    public void switchCamera() {
        CameraHelper.switchCamera();
    }

    public static class Builder {

        public Builder setFileName(String filename) {
            FilterState.fileName = filename;
            return this;
        }

        public Builder setDirectory(String directory) {
            FilterState.directory = directory;
            return this;
        }

        public FilterRecorder build(MagicBaseView view) {
            // Stores the view's context next to the view itself in FilterState.
            FilterState.context = view.getContext();
            FilterState.view = view;
            return new FilterRecorder(this);
        }
    }

}
