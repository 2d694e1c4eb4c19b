/*
 * When the GL surface reports it is created, binds a bitmap to one CollageTwentyEight image view
 * and grows the view to cover its frame. surfaceCreated schedules the work on the UI thread. The
 * runnable sets glView and the source bitmap, copies fragment.image1's current filter config so
 * both views use the same filter, sizes the view with CollageUtils.getFitSize against the parent
 * frame, and then scales it.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class CollageTwentyEightFitCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageTwentyEight fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    CollageTwentyEightFitCallback(CollageTwentyEight fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // The call does nothing if the shared list is empty or the fragment has lost its activity.
        // Otherwise view updates are posted to the UI thread, where views must be changed.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ImageFitRunnable());
            }
        }
    }

    class ImageFitRunnable implements Runnable {
        ImageFitRunnable() {
        }
        @Override
        public void run() {
            CollageTwentyEightFitCallback.this.imageView.setGLSurfaceView(CollageTwentyEightFitCallback.this.glView);
            CollageTwentyEightFitCallback.this.imageView.setSourceBitmap(CollageTwentyEightFitCallback.this.bitmap);
            CollageTwentyEightFitCallback.this.imageView.setFilterConfig(CollageTwentyEightFitCallback.this.fragment.image1.getFilterConfig());
            // The parent has to be a FrameLayout, or this cast throws. Its size must already be
            // measured, since zero width or height passes straight into getFitSize and the scale
            // ratios.
            FrameLayout parent = (FrameLayout) CollageTwentyEightFitCallback.this.imageView.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            int[] fitSize = CollageUtils.getFitSize(CollageTwentyEightFitCallback.this.bitmap.getWidth(), CollageTwentyEightFitCallback.this.bitmap.getHeight(), parentWidth, parentHeight);
            CollageTwentyEightFitCallback.this.imageView.setImageBitmap(CollageTwentyEightFitCallback.this.bitmap);
            CollageTwentyEightFitCallback.this.imageView.getLayoutParams().width = fitSize[0];
            CollageTwentyEightFitCallback.this.imageView.getLayoutParams().height = fitSize[1];
            // the larger ratio makes the image cover the whole parent
            float scale = ((float) parentWidth) / ((float) fitSize[0]) > ((float) parentHeight) / ((float) fitSize[1]) ? ((float) parentWidth) / ((float) fitSize[0]) : ((float) parentHeight) / ((float) fitSize[1]);
            // For example, fitSize 200x100 in a 300x300 frame gives ratios 1.5 and 3.0. Scale is
            // 3.0, so the view grows to 600x300, filling the height and overflowing the width. A
            // zero fit dimension can yield an infinite or NaN scale, which this check rejects.
            if (scale < Float.MAX_VALUE) {
                // Failures while applying the scale are swallowed.
                try {
                    CollageTwentyEightFitCallback.this.imageView.setScaleX(scale);
                    CollageTwentyEightFitCallback.this.imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }
}
