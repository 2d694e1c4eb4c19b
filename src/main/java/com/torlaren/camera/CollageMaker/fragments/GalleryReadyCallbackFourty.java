/*
 * On surfaceCreated, the callback reads the static selectedBitmaps list and needs the fragment to
 * still have an activity before it queues FitImageRunnable on the UI thread. That runnable
 * attaches the GL view and bitmap to the target view and copies glImage1's filter config onto it.
 * It then sets the layout size from CollageUtils.getFitSize and scales the view so it covers the
 * parent frame.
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
 * Fits a bitmap into one cell of CollageFourty when surfaceCreated() runs. All state is captured by the
 * constructor.
 */
class GalleryReadyCallbackFourty implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFourty fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    GalleryReadyCallbackFourty(CollageFourty fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Does nothing while ImageGalleryActivity.selectedBitmaps is empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // getActivity returns null once the fragment is detached, and in that case no runnable
            // is queued.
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
            GalleryReadyCallbackFourty.this.imageView.setGLSurfaceView(GalleryReadyCallbackFourty.this.glView);
            GalleryReadyCallbackFourty.this.imageView.setSourceBitmap(GalleryReadyCallbackFourty.this.bitmap);
            GalleryReadyCallbackFourty.this.imageView.setFilterConfig(GalleryReadyCallbackFourty.this.fragment.glImage1.getFilterConfig());
            // The parent must be a FrameLayout or the cast throws. Its size is read at run time,
            // and a parent not yet laid out reports 0 for both sides.
            FrameLayout parent = (FrameLayout) GalleryReadyCallbackFourty.this.imageView.getParent();
            int pWidth = parent.getWidth();
            int pHeight = parent.getHeight();
            int[] dimens = CollageUtils.getFitSize(GalleryReadyCallbackFourty.this.bitmap.getWidth(), GalleryReadyCallbackFourty.this.bitmap.getHeight(), pWidth, pHeight);
            GalleryReadyCallbackFourty.this.imageView.setImageBitmap(GalleryReadyCallbackFourty.this.bitmap);
            GalleryReadyCallbackFourty.this.imageView.getLayoutParams().width = dimens[0];
            GalleryReadyCallbackFourty.this.imageView.getLayoutParams().height = dimens[1];
            // Use the larger ratio so the fitted image covers the parent frame
            float scale = ((float) pWidth) / ((float) dimens[0]);
            // Example: a 600x600 parent with dimens 600x300 gives ratios 1.0 and 2.0; 1.0 is not
            // greater, so the height ratio 2.0 wins.
            if (scale > ((float) pHeight) / ((float) dimens[1])) {
                scale = ((float) pWidth) / ((float) dimens[0]);
            } else {
                scale = ((float) pHeight) / ((float) dimens[1]);
            }
            // Division by a zero dimens entry yields an infinite or NaN ratio; when that ratio is
            // chosen this test fails and setScaleX and setScaleY are skipped.
            if (scale < Float.MAX_VALUE) {
                try {
                    GalleryReadyCallbackFourty.this.imageView.setScaleX(scale);
                    GalleryReadyCallbackFourty.this.imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }
}
