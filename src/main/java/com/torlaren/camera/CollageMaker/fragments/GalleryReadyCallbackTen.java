/*
 * When surfaceCreated is called, the callback checks the shared static selectedBitmaps list and
 * that the CollageTen fragment still has an activity, then posts FitImageRunnable to the UI
 * thread. The runnable gives the target view the GL view, the bitmap and image1's filter config,
 * then sizes it with CollageUtils.getFitSize against its parent frame. Finally it scales the view
 * by the larger parent-to-size ratio.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Fits a bitmap into one cell of CollageTen when surfaceCreated() runs. All inputs are captured at
 * construction.
 */
class GalleryReadyCallbackTen implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageTen fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    GalleryReadyCallbackTen(CollageTen fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // If ImageGalleryActivity.selectedBitmaps is empty, the view is left as it is.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                // runOnUiThread executes immediately on the UI thread and posts otherwise, so the
                // view updates in the runnable always run on that thread.
                activity.runOnUiThread(new FitImageRunnable());
            }
        }
    }

    class FitImageRunnable implements Runnable {
        FitImageRunnable() {
        }

        @Override
        public void run() {
            GalleryReadyCallbackTen.this.imageView.setGLSurfaceView(GalleryReadyCallbackTen.this.glView);
            GalleryReadyCallbackTen.this.imageView.setSourceBitmap(GalleryReadyCallbackTen.this.bitmap);
            GalleryReadyCallbackTen.this.imageView.setFilterConfig(GalleryReadyCallbackTen.this.fragment.image1.getFilterConfig());
            // A parent that is not a FrameLayout makes this cast throw. A parent that has not been
            // laid out yet reports width and height 0.
            FrameLayout parent = (FrameLayout) GalleryReadyCallbackTen.this.imageView.getParent();
            int pWidth = parent.getWidth();
            int pHeight = parent.getHeight();
            int[] dimens = CollageUtils.getFitSize(GalleryReadyCallbackTen.this.bitmap.getWidth(), GalleryReadyCallbackTen.this.bitmap.getHeight(), pWidth, pHeight);
            GalleryReadyCallbackTen.this.imageView.setImageBitmap(GalleryReadyCallbackTen.this.bitmap);
            GalleryReadyCallbackTen.this.imageView.getLayoutParams().width = dimens[0];
            GalleryReadyCallbackTen.this.imageView.getLayoutParams().height = dimens[1];
            // Use the larger ratio so the fitted image covers the parent frame
            float scale = ((float) pWidth) / ((float) dimens[0]);
            // Example: a 300x400 parent with dimens 200x400 gives ratios 1.5 and 1.0; 1.5 is
            // greater, so scale stays 1.5 from the width branch.
            if (scale > ((float) pHeight) / ((float) dimens[1])) {
                scale = ((float) pWidth) / ((float) dimens[0]);
            } else {
                scale = ((float) pHeight) / ((float) dimens[1]);
            }
            // An infinite or NaN chosen ratio, as from a dimens entry of 0, fails this test, so
            // the view keeps the scale it had.
            if (scale < Float.MAX_VALUE) {
                try {
                    GalleryReadyCallbackTen.this.imageView.setScaleX(scale);
                    GalleryReadyCallbackTen.this.imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }
}
