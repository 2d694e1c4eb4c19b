/*
 * Fits one filtered image view inside a CollageEight collage once its GL surface exists.
 * surfaceCreated posts FitEightRunnable to the UI thread. The runnable attaches the GL view and
 * bitmap and copies the filter config from firstImage. It then sets the view's layout size from
 * CollageUtils.getFitSize for the parent FrameLayout and scales the view to cover that parent. The
 * shared static selectedBitmaps list and the fragment's attachment decide whether any of this
 * runs.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FitEightCallback
        implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageEight fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    FitEightCallback(CollageEight fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // With an empty shared gallery list, the view keeps whatever bitmap and size it had.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = this.fragment.getActivity();
            // getActivity() returns null once the fragment is detached, and the update is then
            // dropped. Views may only be changed on the main thread, which is why the work goes
            // through runOnUiThread.
            if (activity != null) {
                activity.runOnUiThread(new FitEightRunnable());
            }
        }
    }

    class FitEightRunnable
            implements Runnable {
        @Override
        public void run() {
            FitEightCallback.this.imageView.setGLSurfaceView(FitEightCallback.this.glView);
            FitEightCallback.this.imageView.setSourceBitmap(FitEightCallback.this.bitmap);
            FitEightCallback.this.imageView.setFilterConfig(FitEightCallback.this.fragment.firstImage.getFilterConfig());
            // The parent must be a FrameLayout or this cast throws. Its width and height are read
            // as they stand when the runnable executes.
            FrameLayout parent = (FrameLayout) FitEightCallback.this.imageView.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();

            int[] wAndH = CollageUtils.getFitSize(FitEightCallback.this.bitmap.getWidth(),
                    FitEightCallback.this.bitmap.getHeight(),
                    parentWidth,
                    parentHeight
            );


            FitEightCallback.this.imageView.setImageBitmap(FitEightCallback.this.bitmap);
            FitEightCallback.this.imageView.getLayoutParams().width = wAndH[0];
            FitEightCallback.this.imageView.getLayoutParams().height = wAndH[1];

            // Scale the fitted view up until it covers the parent in both directions
            float scaleX = (float) parentWidth / (float) wAndH[0];
            float scaleY = (float) parentHeight / (float) wAndH[1];
            // Takes the larger ratio, so one side matches the parent and the other overflows it.
            // For example, a 400x300 parent with a fit size of 400x200 gives scaleX 1.0 and scaleY
            // 1.5, so scale is 1.5 and the view appears as 600x300.
            float scale = scaleX > scaleY ? (float) parentWidth / (float) wAndH[0] : scaleY;
            // A zero fit width or height turns a ratio into Infinity, or NaN when the parent side
            // is also zero. Both fail this comparison, so no scale is applied.
            if (scale < Float.MAX_VALUE) {
                try {
                    FitEightCallback.this.imageView.setScaleX(scale);
                    FitEightCallback.this.imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }
}
