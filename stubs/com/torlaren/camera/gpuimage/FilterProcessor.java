// Stand-in for GPUImage's offscreen renderer (jp.co.cyberagent.android.gpuimage.GPUImage, whose
// getBitmapWithFilterApplied needs an EGL surface). process() returns a copy of the bitmap it is given.
package com.torlaren.camera.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterProcessor {
    private final Context context;
    private GPUImageFilter filter;

    public FilterProcessor(Context context) {
        this.context = context;
    }

    // The filter is kept; without a GL renderer it is not drawn.
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap process(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
