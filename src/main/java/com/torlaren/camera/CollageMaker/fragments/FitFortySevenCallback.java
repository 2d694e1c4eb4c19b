/*
 * Fits one image view of a CollageFourtySeven collage once the GL surface reports it is ready. A
 * runnable on the UI thread binds the GL view, bitmap and filter to the view. It sets the layout
 * size from CollageUtils.getFitSize against the parent FrameLayout and then scales the view so it
 * covers the parent. State comes from the fragment, the callback's fields and the static
 * selectedBitmaps list.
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
 * Fit callback for one image view: bitmap, imageView1's filter, fitted size, then a cover scale.
 */
class FitFortySevenCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFourtySeven fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    FitFortySevenCallback(CollageFourtySeven fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // Posted to the UI thread, and skipped entirely when selectedBitmaps is empty.
            Activity activity = this.fragment.getActivity();
            // getActivity() is null after the fragment detaches. In that case the fit never runs.
            if (activity != null) {
                activity.runOnUiThread(new FitFortySevenRunnable());
            }
        }
    }

    class FitFortySevenRunnable implements Runnable {
        @Override
        public void run() {
            imageView.setGLSurfaceView(glView);
            imageView.setSourceBitmap(bitmap);
            imageView.setFilterConfig(fragment.imageView1.getFilterConfig());
            // The parent must be a FrameLayout, and the view is fitted to the size it has at this
            // moment.
            FrameLayout parent = (FrameLayout) imageView.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            int[] wAndH = CollageUtils.getFitSize(bitmap.getWidth(), bitmap.getHeight(), parentWidth, parentHeight);
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = wAndH[0];
            imageView.getLayoutParams().height = wAndH[1];
            // Scale the fitted view up until it covers the parent in both directions
            float scaleX = (float) parentWidth / (float) wAndH[0];
            float scaleY = (float) parentHeight / (float) wAndH[1];
            // Picks the larger of the two ratios, so neither side falls short of the parent. For
            // example, a 600x400 parent with a fit size of 500x400 gives scaleX 1.2 and scaleY
            // 1.0, so the scale is 1.2 and the view shows as 600x480.
            float scale = scaleX > scaleY ? ((float) parentWidth) / ((float) wAndH[0]) : scaleY;
            // When a fit side is zero, the ratio becomes Infinity or NaN and fails this test. The
            // view's scale is then left untouched.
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
