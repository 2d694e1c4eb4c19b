/*
 * Fits one image view of a CollageFourtyOne collage after its GL surface has been created.
 * surfaceCreated hands the work to FitFortyOneRunnable on the UI thread. The runnable wires in the
 * GL view, the bitmap and the shared filter config, then sizes the view with
 * CollageUtils.getFitSize against its FrameLayout parent. Finally it applies a uniform scale large
 * enough for the view to cover that parent.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FitFortyOneCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFourtyOne fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    FitFortyOneCallback(CollageFourtyOne fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Reads the static list shared with ImageGalleryActivity. When the list is empty, no work
        // is posted.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = this.fragment.getActivity();
            // A detached fragment has no activity, so nothing is posted. View changes must run on
            // the main thread, which is why runOnUiThread is used.
            if (activity != null) {
                activity.runOnUiThread(new FitFortyOneRunnable());
            }
        }
    }

    class FitFortyOneRunnable implements Runnable {
        @Override
        public void run() {
            imageView.setGLSurfaceView(glView);
            imageView.setSourceBitmap(bitmap);
            // The filter always comes from imageView1, not from the view being sized.
            imageView.setFilterConfig(fragment.imageView1.getFilterConfig());
            // This cast assumes the view sits directly in a FrameLayout. The parent's current
            // measured size is the target the view is fitted to.
            FrameLayout parent = (FrameLayout) imageView.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            int[] wAndH = CollageUtils.getFitSize(bitmap
                    .getWidth(), bitmap
                    .getHeight(), parentWidth, parentHeight);
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = wAndH[0];
            imageView.getLayoutParams().height = wAndH[1];
            // Scale the fitted view up until it covers the parent in both directions
            float scaleX = (float) parentWidth / (float) wAndH[0];
            float scaleY = (float) parentHeight / (float) wAndH[1];
            // Chooses the larger ratio, so the scaled view fills both directions and crops the
            // overflow. For example, a 300x500 parent with a fit size of 250x500 gives scaleX 1.2
            // and scaleY 1.0, so scale is 1.2.
            float scale = scaleX > scaleY ? (float) parentWidth / (float) wAndH[0] : scaleY;
            // A fit side of zero makes the ratio Infinity, or NaN if the parent side is zero too.
            // Neither passes this test, so the scale is left unchanged.
            if (scale < Float.MAX_VALUE) {
                try {
                    imageView.setScaleX(scale);
                    imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }
}
