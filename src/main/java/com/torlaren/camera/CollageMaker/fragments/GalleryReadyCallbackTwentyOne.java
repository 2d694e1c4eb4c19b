/*
 * When surfaceCreated is called, it checks the static selectedBitmaps list and the
 * CollageTwentyOne fragment's activity, then hands FitImageRunnable to the UI thread. The runnable
 * attaches the GL view, the bitmap and image1's filter config to the target view. It then sizes
 * the view from CollageUtils.getFitSize against the parent frame and scales it by the larger
 * parent-to-size ratio so it covers that frame.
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
 * Fits a bitmap into one cell of CollageTwentyOne when surfaceCreated() runs. All inputs are captured at
 * construction.
 */
class GalleryReadyCallbackTwentyOne implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageTwentyOne fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    GalleryReadyCallbackTwentyOne(CollageTwentyOne fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // If ImageGalleryActivity.selectedBitmaps is empty, nothing is posted.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // A detached fragment returns null from getActivity, and then no runnable is posted.
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new FitImageRunnable());
            }
        }
    }

    class FitImageRunnable implements Runnable {
        FitImageRunnable() {
        }

        @Override
        public void run() {
            GalleryReadyCallbackTwentyOne.this.imageView.setGLSurfaceView(GalleryReadyCallbackTwentyOne.this.glView);
            GalleryReadyCallbackTwentyOne.this.imageView.setSourceBitmap(GalleryReadyCallbackTwentyOne.this.bitmap);
            GalleryReadyCallbackTwentyOne.this.imageView.setFilterConfig(GalleryReadyCallbackTwentyOne.this.fragment.image1.getFilterConfig());
            // The cast throws unless the parent is a FrameLayout. The parent's size is taken when
            // the runnable runs, and it reads 0 by 0 before its first layout.
            FrameLayout parent = (FrameLayout) GalleryReadyCallbackTwentyOne.this.imageView.getParent();
            int pWidth = parent.getWidth();
            int pHeight = parent.getHeight();
            int[] dimens = CollageUtils.getFitSize(GalleryReadyCallbackTwentyOne.this.bitmap.getWidth(), GalleryReadyCallbackTwentyOne.this.bitmap.getHeight(), pWidth, pHeight);
            GalleryReadyCallbackTwentyOne.this.imageView.setImageBitmap(GalleryReadyCallbackTwentyOne.this.bitmap);
            GalleryReadyCallbackTwentyOne.this.imageView.getLayoutParams().width = dimens[0];
            GalleryReadyCallbackTwentyOne.this.imageView.getLayoutParams().height = dimens[1];
            // Use the larger ratio so the fitted image covers the parent frame
            float scale = ((float) pWidth) / ((float) dimens[0]);
            // Example: a 360x240 parent with dimens 180x240 gives ratios 2.0 and 1.0; 2.0 is
            // greater, so the width ratio 2.0 is used.
            if (scale > ((float) pHeight) / ((float) dimens[1])) {
                scale = ((float) pWidth) / ((float) dimens[0]);
            } else {
                scale = ((float) pHeight) / ((float) dimens[1]);
            }
            // If the chosen ratio is infinite or NaN, as when its dimens entry is 0, the test
            // fails and setScaleX and setScaleY are not called.
            if (scale < Float.MAX_VALUE) {
                try {
                    GalleryReadyCallbackTwentyOne.this.imageView.setScaleX(scale);
                    GalleryReadyCallbackTwentyOne.this.imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }
}
