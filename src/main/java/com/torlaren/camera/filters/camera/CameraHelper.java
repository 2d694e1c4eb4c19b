package com.torlaren.camera.filters.camera;

import android.hardware.Camera;

import java.util.List;

/**
 * The filter camera's device: which camera is used (cameraId) and the open android.hardware.Camera.
 */
public class CameraHelper {

    public static int cameraId = 0;

    private static Camera camera;

    /**
     * Opens the camera cameraId names, unless it is open already. False when it cannot be opened.
     */
    public static boolean openCamera() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open(cameraId);
            return camera != null;
        } catch (RuntimeException e) {
            camera = null;
            return false;
        }
    }

    /**
     * Releases the camera; openCamera opens it again.
     */
    public static void pause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Moves to the next camera (back and front) and reopens it when one was open.
     */
    public static void switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count < 2) {
            return;
        }
        boolean wasOpen = camera != null;
        pause();
        cameraId = (cameraId + 1) % count;
        if (wasOpen) {
            openCamera();
        }
    }

    /**
     * A front camera has no flash; an open camera must also list flash modes.
     */
    public static boolean isFlashSupported() {
        if (cameraId < Camera.getNumberOfCameras()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return false;
            }
        }
        if (camera != null) {
            List<String> modes = camera.getParameters().getSupportedFlashModes();
            return modes != null && !modes.isEmpty();
        }
        return true;
    }

    /**
     * "off", "auto" or "torch", as Camera.Parameters names them.
     */
    public static void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }
}
