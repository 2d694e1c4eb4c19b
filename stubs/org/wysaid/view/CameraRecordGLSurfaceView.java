/*
 * Stand-in for org.wysaid.view.CameraRecordGLSurfaceView of the gpuimage-plus library (a GL camera
 * preview that filters, takes pictures and records), which is not served here. It keeps the state
 * the camera screen sets under the library's obfuscated member names; takePicture hands back a
 * blank Bitmap of the picture size, startRecording creates the target file and answers whether it
 * could, endRecording calls back. No preview is drawn.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.media.filter.CameraFilter;

import java.io.File;

public class CameraRecordGLSurfaceView extends GLSurfaceView {

    private CameraFilter cameraFilter;
    private boolean backCamera = true;
    private int recordWidth, recordHeight;
    private int pictureWidth = 1, pictureHeight = 1;
    private boolean fitFullView;
    private float intensity = 1.0f;
    private String filterConfig;
    private String flashMode = "off";
    private boolean recording;
    private String recordPath;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The filter object attached to the preview. */
    public void a(CameraFilter filter) {
        cameraFilter = filter;
    }

    public CameraFilter b() {
        return cameraFilter;
    }

    /** Camera facing before the preview starts: true for the back camera. */
    public void a(boolean back) {
        backCamera = back;
    }

    /** Recording size. */
    public void a(int width, int height) {
        recordWidth = width;
        recordHeight = height;
    }

    /** Picture size; the flag asks for a size not smaller than the one given. */
    public void a(int width, int height, boolean bigger) {
        pictureWidth = Math.max(1, width);
        pictureHeight = Math.max(1, height);
    }

    /** Fit the preview to the whole view. */
    public void b(boolean fit) {
        fitFullView = fit;
    }

    /** Filter intensity, 0.0 - 1.0. */
    public void b(float value) {
        intensity = value;
    }

    /** Filter rule; null or "" shows the original picture. */
    public void b(String config) {
        filterConfig = config;
    }

    /** Flash mode "off", "auto" or "torch"; a front camera has no flash. */
    public boolean c(String mode) {
        if (!backCamera) {
            return false;
        }
        flashMode = mode;
        return true;
    }

    /** Stops the preview and releases the camera. */
    public void c() {
        recording = false;
    }

    /** Switches between the back and the front camera. */
    public void e() {
        backCamera = !backCamera;
    }

    /** Whether a recording runs. */
    public boolean f() {
        return recording;
    }

    /** Takes a picture with the given filter and hands it to the callback. */
    public void a(PictureCallback callback, Camera.ShutterCallback shutter, String config, float intensity, boolean mirror) {
        Bitmap bitmap = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_8888);
        if (callback != null) {
            callback.a(bitmap);
        }
    }

    /** Starts recording into path; the callback says whether it started. */
    public void a(String path, RecordingCallback callback) {
        boolean ok;
        try {
            File file = new File(path);
            ok = file.exists() || file.createNewFile();
        } catch (Exception e) {
            ok = false;
        }
        recording = ok;
        recordPath = ok ? path : null;
        if (callback != null) {
            callback.a(ok);
        }
    }

    /** Ends the recording, then calls back. */
    public void a(b_2 callback) {
        recording = false;
        if (callback != null) {
            callback.a();
        }
    }

    // Read back by the tests: what the screen has set on the preview.
    public String getFilterConfig() {
        return filterConfig;
    }

    public float getFilterIntensity() {
        return intensity;
    }

    public String getFlashMode() {
        return flashMode;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public interface PictureCallback {
        void a(Bitmap bitmap);
    }

    public interface RecordingCallback {
        void a(boolean success);
    }

    public interface b_2 {
        void a();
    }
}
