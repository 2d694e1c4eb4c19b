/*
 * Fits one image view of a CollageThirtyOne collage once its GL surface has been created. The work
 * is posted to the UI thread as FitThirtyOneRunnable. It binds the GL view and bitmap and takes
 * the filter config from the fragment's imageOne. It then sets the layout size from
 * CollageUtils.getFitSize for the parent FrameLayout and applies a uniform scale so the view
 * covers that parent. The static selectedBitmaps list and the fragment's activity decide whether
 * it runs.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FitThirtyOneCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageThirtyOne fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    FitThirtyOneCallback(CollageThirtyOne fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // An empty selectedBitmaps list leaves the view untouched.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = this.fragment.getActivity();
            // getActivity() is null once the fragment is detached, so the fit is dropped. View
            // changes belong on the main thread, which is why runOnUiThread is used.
            if (activity != null) {
                activity.runOnUiThread(new FitThirtyOneRunnable());
            }
        }
    }

    class FitThirtyOneRunnable implements Runnable {
        @Override
        public void run() {
            FitThirtyOneCallback.this.imageView.setGLSurfaceView(FitThirtyOneCallback.this.glView);
            FitThirtyOneCallback.this.imageView.setSourceBitmap(FitThirtyOneCallback.this.bitmap);
            FitThirtyOneCallback.this.imageView.setFilterConfig(FitThirtyOneCallback.this.fragment.imageOne.getFilterConfig());
            // The view must sit directly in a FrameLayout, and its parent's present size is the
            // area to fit.
            FrameLayout parent = (FrameLayout) FitThirtyOneCallback.this.imageView.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            int[] wAndH = CollageUtils.getFitSize(FitThirtyOneCallback.this.bitmap.getWidth(), FitThirtyOneCallback.this.bitmap.getHeight(), parentWidth, parentHeight);
            FitThirtyOneCallback.this.imageView.setImageBitmap(FitThirtyOneCallback.this.bitmap);
            FitThirtyOneCallback.this.imageView.getLayoutParams().width = wAndH[0];
            FitThirtyOneCallback.this.imageView.getLayoutParams().height = wAndH[1];
            // Scale the fitted view up until it covers the parent in both directions
            float scaleX = (float) parentWidth / (float) wAndH[0];
            float scaleY = (float) parentHeight / (float) wAndH[1];
            // Takes the greater ratio, so the view reaches the parent's edges in both directions.
            // For example, a 360x240 parent with a fit size of 360x200 gives scaleX 1.0 and scaleY
            // 1.2, so the view is scaled to 432x240.
            float scale = scaleX > scaleY ? ((float) parentWidth) / ((float) wAndH[0]) : scaleY;
            // A fit width or height of zero produces Infinity or NaN. Neither is below
            // Float.MAX_VALUE, so no scale is set.
            if (scale < Float.MAX_VALUE) {
                try {
                    FitThirtyOneCallback.this.imageView.setScaleX(scale);
                    FitThirtyOneCallback.this.imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }
}
