/*
 * Fits one filtered image into its cell after the GL surface is created. Nothing happens unless
 * the gallery selection is non-empty and the fragment has an activity. FitRunnable is then posted
 * to the UI thread, where views may change. It wires the surface and bitmap into filterView and
 * copies imageOne's filter config. It sizes the view via CollageUtils.getFitSize and scales it to
 * cover the parent.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class CollageOneFitCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    final CollageOne fragment;
    final GLFilterImageView filterView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    CollageOneFitCallback(CollageOne fragment, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new FitRunnable());
            }
        }
    }

    class FitRunnable implements Runnable {
        @Override
        public void run() {
            filterView.setGLSurfaceView(glView);
            filterView.setSourceBitmap(bitmap);
            filterView.setFilterConfig(fragment.imageOne.getFilterConfig());

            // This cast throws ClassCastException if the parent is not a FrameLayout. The parent's
            // current width and height define the fitting box.
            FrameLayout parentView = (FrameLayout) filterView.getParent();
            int parentWidth = parentView.getWidth();
            int parentHeight = parentView.getHeight();
            int[] target = CollageUtils.getFitSize(bitmap.getWidth(), bitmap.getHeight(), parentWidth, parentHeight);
            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = target[0];
            filterView.getLayoutParams().height = target[1];
            // scale so the view fills its parent in both directions
            float scale = (float)parentWidth / (float)target[0] > (float)parentHeight / (float)target[1] ? (float)parentWidth / (float)target[0] : (float)parentHeight / (float)target[1];
            // When a target side is zero and the parent side is not, that ratio is Infinity. The
            // larger-ratio pick selects it and this test skips scaling, so the old scale stays.
            // For example, a 500x250 parent and a 250x250 target give 2.0 and 1.0, so the scale is
            // 2.0.
            if (scale < Float.MAX_VALUE) {
                try {
                    filterView.setScaleX(scale);
                    filterView.setScaleY(scale);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
