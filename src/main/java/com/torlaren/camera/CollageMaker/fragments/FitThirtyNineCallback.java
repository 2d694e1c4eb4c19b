/*
 * Fits one image view in a CollageThirtyNine collage after its GL surface is created.
 * surfaceCreated posts FitThirtyNineRunnable to the UI thread. The runnable gives the view its GL
 * surface, source bitmap and the filter config of the fragment's firstImage. It then sets the
 * layout size from CollageUtils.getFitSize within the parent FrameLayout and scales the view up to
 * cover the parent. Nothing runs when the shared selectedBitmaps list is empty or the fragment is
 * detached.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class FitThirtyNineCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageThirtyNine fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    FitThirtyNineCallback(CollageThirtyNine fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Guard on the static list shared with ImageGalleryActivity. An empty list leaves the view
        // as it was.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = this.fragment.getActivity();
            // getActivity() returns null for a detached fragment, so the update is skipped.
            // runOnUiThread is needed because Android views may only be changed on the main
            // thread.
            if (activity != null) {
                activity.runOnUiThread(new FitThirtyNineRunnable());
            }
        }
    }

    class FitThirtyNineRunnable implements Runnable {
        @Override
        public void run() {
            FitThirtyNineCallback.this.imageView.setGLSurfaceView(FitThirtyNineCallback.this.glView);
            FitThirtyNineCallback.this.imageView.setSourceBitmap(FitThirtyNineCallback.this.bitmap);
            FitThirtyNineCallback.this.imageView.setFilterConfig(FitThirtyNineCallback.this.fragment.firstImage.getFilterConfig());
            // The view's parent has to be a FrameLayout or the cast throws. Its current width and
            // height are what the bitmap is fitted into.
            FrameLayout parent = (FrameLayout) FitThirtyNineCallback.this.imageView.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            int[] wAndH = CollageUtils.getFitSize(FitThirtyNineCallback.this.bitmap.getWidth(), FitThirtyNineCallback.this.bitmap.getHeight(), parentWidth, parentHeight);
            FitThirtyNineCallback.this.imageView.setImageBitmap(FitThirtyNineCallback.this.bitmap);
            FitThirtyNineCallback.this.imageView.getLayoutParams().width = wAndH[0];
            FitThirtyNineCallback.this.imageView.getLayoutParams().height = wAndH[1];

            // Scale the fitted view up until it covers the parent in both directions
            float scaleX = (float) parentWidth / (float) wAndH[0];
            float scaleY = (float) parentHeight / (float) wAndH[1];
            // Uses whichever ratio is larger, so the view covers the parent and overflows on one
            // side. For example, a 400x400 parent with a fit size of 400x320 gives scaleX 1.0 and
            // scaleY 1.25, so scale is 1.25.
            float scale = scaleX > scaleY ? (float) parentWidth / (float) wAndH[0] : scaleY;
            // A zero fit dimension yields Infinity or NaN. Both fail this comparison, so setScaleX
            // and setScaleY are not called.
            if (scale < Float.MAX_VALUE) {
                try {
                    FitThirtyNineCallback.this.imageView.setScaleX(scale);
                    FitThirtyNineCallback.this.imageView.setScaleY(scale);
                } catch (Exception e) {

                }
            }
        }
    }
}
