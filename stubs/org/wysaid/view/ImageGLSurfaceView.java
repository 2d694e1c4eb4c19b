package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * Stand-in for gpuimage-plus's org.wysaid.view.ImageGLSurfaceView (a GL image filter renderer,
 * not served by Maven). No GL context runs here: the view keeps the image, filter config and
 * intensity it is given, calls the surface-created callback once it is attached and the window's
 * layout has settled, and hands back its image unfiltered as the result bitmap.
 */
public class ImageGLSurfaceView extends GLSurfaceView {

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private Bitmap image;
    private String filterConfig;
    private float filterIntensity = 1.0f;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this::notifySurfaceCreated);
    }

    /**
     * The surface counts as created once the window's layout has settled, as a GL surface comes
     * after the layout passes of the views around it.
     */
    private void notifySurfaceCreated() {
        if (getRootView().isLayoutRequested()) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    post(ImageGLSurfaceView.this::notifySurfaceCreated);
                }
            });
            return;
        }
        if (surfaceCreatedCallback != null) {
            surfaceCreatedCallback.surfaceCreated();
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        if (callback != null) {
            callback.get(image);
        }
    }
}
