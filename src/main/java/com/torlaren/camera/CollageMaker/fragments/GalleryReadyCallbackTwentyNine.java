/*
 * When surfaceCreated is called, the callback checks the shared static selectedBitmaps list and
 * the CollageTwentyNine fragment's activity, then sends FitImageRunnable to the UI thread. There
 * the target view receives the GL view, the bitmap and image1's filter config. The view is sized
 * by CollageUtils.getFitSize against its parent frame and then scaled by the larger of the two
 * parent-to-size ratios.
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
 * Fits a bitmap into one cell of CollageTwentyNine once surfaceCreated() fires. Fragment, view, GL view and
 * bitmap are fixed when constructed.
 */
class GalleryReadyCallbackTwentyNine implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageTwentyNine fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    GalleryReadyCallbackTwentyNine(CollageTwentyNine fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // An empty ImageGalleryActivity.selectedBitmaps list means nothing is scheduled.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                // runOnUiThread runs the runnable directly when already on the UI thread and
                // otherwise posts it, so every view change below happens on the UI thread.
                activity.runOnUiThread(new FitImageRunnable());
            }
        }
    }

    class FitImageRunnable implements Runnable {
        FitImageRunnable() {
        }

        @Override
        public void run() {
            GalleryReadyCallbackTwentyNine.this.imageView.setGLSurfaceView(GalleryReadyCallbackTwentyNine.this.glView);
            GalleryReadyCallbackTwentyNine.this.imageView.setSourceBitmap(GalleryReadyCallbackTwentyNine.this.bitmap);
            GalleryReadyCallbackTwentyNine.this.imageView.setFilterConfig(GalleryReadyCallbackTwentyNine.this.fragment.image1.getFilterConfig());
            // The parent must be a FrameLayout or this cast throws. Width and height are read only
            // when the runnable runs, and both are 0 if the parent has not been laid out.
            FrameLayout parent = (FrameLayout) GalleryReadyCallbackTwentyNine.this.imageView.getParent();
            int pWidth = parent.getWidth();
            int pHeight = parent.getHeight();
            int[] dimens = CollageUtils.getFitSize(GalleryReadyCallbackTwentyNine.this.bitmap.getWidth(), GalleryReadyCallbackTwentyNine.this.bitmap.getHeight(), pWidth, pHeight);
            GalleryReadyCallbackTwentyNine.this.imageView.setImageBitmap(GalleryReadyCallbackTwentyNine.this.bitmap);
            GalleryReadyCallbackTwentyNine.this.imageView.getLayoutParams().width = dimens[0];
            GalleryReadyCallbackTwentyNine.this.imageView.getLayoutParams().height = dimens[1];
            // Use the larger ratio so the fitted image covers the parent frame
            float scale = ((float) pWidth) / ((float) dimens[0]);
            // Example: a 200x300 parent with dimens 200x150 gives ratios 1.0 and 2.0; 1.0 is not
            // greater, so scale becomes the height ratio 2.0.
            if (scale > ((float) pHeight) / ((float) dimens[1])) {
                scale = ((float) pWidth) / ((float) dimens[0]);
            } else {
                scale = ((float) pHeight) / ((float) dimens[1]);
            }
            // A chosen ratio that is infinite or NaN, which a zero dimens entry produces, fails
            // this test and leaves the view's scale unchanged.
            if (scale < Float.MAX_VALUE) {
                try {
                    GalleryReadyCallbackTwentyNine.this.imageView.setScaleX(scale);
                    GalleryReadyCallbackTwentyNine.this.imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }
}
