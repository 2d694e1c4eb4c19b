/*
 * Fits one image view of a CollageThirtySeven collage after its GL surface is ready.
 * surfaceCreated posts FitThirtySevenRunnable to the UI thread. The runnable attaches the GL view
 * and bitmap and copies the filter config from the fragment's filterImage1. It sizes the view with
 * CollageUtils.getFitSize against the parent FrameLayout and then scales it up so it covers the
 * parent. Both the shared selectedBitmaps list and the fragment's activity must be present for
 * anything to happen.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FitThirtySevenCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageThirtySeven fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    FitThirtySevenCallback(CollageThirtySeven fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Reads the static gallery list. When it is empty, the view is not bound or resized.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = this.fragment.getActivity();
            // A detached fragment returns null here and the update is skipped. Posting to the UI
            // thread is needed because views may only be touched from the main thread.
            if (activity != null) {
                activity.runOnUiThread(new FitThirtySevenRunnable());
            }
        }
    }

    class FitThirtySevenRunnable implements Runnable {
        @Override
        public void run() {
            FitThirtySevenCallback.this.imageView.setGLSurfaceView(FitThirtySevenCallback.this.glView);
            FitThirtySevenCallback.this.imageView.setSourceBitmap(FitThirtySevenCallback.this.bitmap);
            FitThirtySevenCallback.this.imageView.setFilterConfig(FitThirtySevenCallback.this.fragment.filterImage1.getFilterConfig());
            // The cast requires a FrameLayout parent. The bitmap is fitted to that parent's width
            // and height as they stand now.
            FrameLayout parent = (FrameLayout) FitThirtySevenCallback.this.imageView.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            int[] wAndH = CollageUtils.getFitSize(FitThirtySevenCallback.this.bitmap.getWidth(), FitThirtySevenCallback.this.bitmap.getHeight(), parentWidth, parentHeight);
            FitThirtySevenCallback.this.imageView.setImageBitmap(FitThirtySevenCallback.this.bitmap);
            FitThirtySevenCallback.this.imageView.getLayoutParams().width = wAndH[0];
            FitThirtySevenCallback.this.imageView.getLayoutParams().height = wAndH[1];
            // Scale the fitted view up until it covers the parent in both directions
            float scaleX = (float) parentWidth / (float) wAndH[0];
            float scaleY = (float) parentHeight / (float) wAndH[1];
            // Selects the larger ratio so the view fully covers the parent. For example, a 500x250
            // parent with a fit size of 400x250 gives scaleX 1.25 and scaleY 1.0, so scale is 1.25
            // and the view shows as 500x312.5.
            float scale = scaleX > scaleY ? ((float) parentWidth) / ((float) wAndH[0]) : scaleY;
            // If getFitSize returns a zero side, the ratio is Infinity or NaN and fails this
            // check. The scale is then left as it was.
            if (scale < Float.MAX_VALUE) {
                try {
                    FitThirtySevenCallback.this.imageView.setScaleX(scale);
                    FitThirtySevenCallback.this.imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }
}
