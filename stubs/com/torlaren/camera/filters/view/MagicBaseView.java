/*
 * Stand-in for the GL view of the filter camera engine (a GLSurfaceView that renders the camera
 * through the chosen filter), which is not served here. It keeps the chosen filter and hands a
 * save task a blank Bitmap of the view's size; nothing is drawn.
 */
package com.torlaren.camera.filters.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.torlaren.camera.filters.filter.FilterType;
import com.torlaren.camera.filters.filter.ImageSaveTask;

public abstract class MagicBaseView extends GLSurfaceView {

    protected FilterType filterType = FilterType.NONE;

    public MagicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFilter(FilterType type) {
        filterType = type;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    /** Captures the current frame and runs the task on it. */
    public void savePhoto(ImageSaveTask task) {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        task.execute(frame);
    }
}
