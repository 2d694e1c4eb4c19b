/*
 * Binds a bitmap to one image view of a CollageTwo collage and makes it cover its FrameLayout
 * parent, running after the GL surface is created. surfaceCreated posts FitTwoRunnable to the UI
 * thread. The runnable attaches the GL view and bitmap, sets the layout size from
 * CollageUtils.getFitSize and then scales the view uniformly. The static selectedBitmaps list and
 * the fragment's attachment gate the whole sequence.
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
 * Once surfaceCreated() is called, loads the bitmap into the image view with the first image's filter and sizes
 * it to cover its parent.
 */
class FitTwoCallback
        implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageTwo fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    FitTwoCallback(CollageTwo fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // An empty static gallery list means nothing is posted and the view is left alone.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = this.fragment.getActivity();
            // getActivity() returns null after the fragment detaches, so the fit is dropped.
            // runOnUiThread is used because Android requires view changes on the main thread.
            if (activity != null) {
                activity.runOnUiThread(new FitTwoRunnable());
            }
        }
    }

    class FitTwoRunnable
            implements Runnable {
        @Override
        public void run() {
            FitTwoCallback.this.imageView.setGLSurfaceView(FitTwoCallback.this.glView);
            FitTwoCallback.this.imageView.setSourceBitmap(FitTwoCallback.this.bitmap);
            FitTwoCallback.this.imageView.setFilterConfig(FitTwoCallback.this.fragment.firstImage.getFilterConfig());

            // The parent must be a FrameLayout or this cast throws. Its current size is the box
            // the bitmap is fitted into.
            FrameLayout parent = (FrameLayout) FitTwoCallback.this.imageView.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();

            int[] wAndH = CollageUtils.getFitSize(FitTwoCallback.this.bitmap.getWidth(),
                    FitTwoCallback.this.bitmap.getHeight(),
                    parentWidth,
                    parentHeight
            );

            FitTwoCallback.this.imageView.setImageBitmap(FitTwoCallback.this.bitmap);
            FitTwoCallback.this.imageView.getLayoutParams().width = wAndH[0];
            FitTwoCallback.this.imageView.getLayoutParams().height = wAndH[1];

            // Scale the fitted view up until it covers the parent in both directions
            float scaleX = (float) parentWidth / (float) wAndH[0];
            float scaleY = (float) parentHeight / (float) wAndH[1];
            // Keeps the larger ratio, so both sides reach the parent and one overflows. For
            // example, a 320x480 parent with a fit size of 320x400 gives scaleX 1.0 and scaleY
            // 1.2, so scale is 1.2 and the view shows as 384x480.
            float scale = scaleX > scaleY ? (float) parentWidth / (float) wAndH[0] : scaleY;
            // A zero fit side gives Infinity, or NaN if the parent side is zero as well. Both fail
            // this test, so the view keeps its scale.
            if (scale < Float.MAX_VALUE) {
                try {
                    FitTwoCallback.this.imageView.setScaleX(scale);
                    FitTwoCallback.this.imageView.setScaleY(scale);
                } catch (Exception e) {

                }
            }
        }
    }
}
