package com.torlaren.camera.CollageMaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * The photo of one collage cell. It keeps the source picture, the filter config and the
 * intensity, has the attached GL view render them, and shows the rendered picture.
 */
public class GLFilterImageView extends AppCompatImageView {
    private ImageGLSurfaceView glSurfaceView;
    private Bitmap sourceBitmap;
    private String filterConfig = "";
    private float filterIntensity = 1.0f;

    public GLFilterImageView(Context context) {
        super(context);
    }

    public GLFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A changed or edited photo brings a new GL view; the one it replaces leaves the layout.
     */
    public void setGLSurfaceView(ImageGLSurfaceView view) {
        if (glSurfaceView != null && glSurfaceView != view && glSurfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) glSurfaceView.getParent()).removeView(glSurfaceView);
        }
        glSurfaceView = view;
        render();
    }

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        render();
    }

    /**
     * A null config counts as no filter.
     */
    public void setFilterConfig(String config) {
        filterConfig = config == null ? "" : config;
        render();
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
        render();
    }

    /**
     * Renders the source with the current filter on the GL view and shows the result. Nothing
     * happens until both the GL view and the source are set.
     */
    private void render() {
        if (glSurfaceView == null || sourceBitmap == null) {
            return;
        }
        glSurfaceView.setImageBitmap(sourceBitmap);
        glSurfaceView.setFilterWithConfig(filterConfig);
        glSurfaceView.setFilterIntensity(filterIntensity);
        glSurfaceView.getResultBitmap(bitmap -> {
            if (bitmap != null) {
                post(() -> setImageBitmap(bitmap));
            }
        });
    }
}
