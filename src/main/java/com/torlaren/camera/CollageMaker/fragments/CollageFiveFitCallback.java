/*
 * Once its GL surface is ready, binds a bitmap to one CollageFive image view and enlarges the view
 * to cover its frame. surfaceCreated posts the work to the UI thread. The runnable attaches glView
 * and the bitmap, takes fragment.glImage1's current filter config, sizes the view with
 * CollageUtils.getFitSize against the parent frame, and then scales it up.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class CollageFiveFitCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFive fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    CollageFiveFitCallback(CollageFive collageFive, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = collageFive;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Nothing happens when the shared list is empty or the fragment has no activity. View
        // changes are posted because views may only be touched on the UI thread.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ImageFitRunnable());
            }
        }
    }

    class ImageFitRunnable implements Runnable {
        ImageFitRunnable() {
        }

        @Override
        public void run() {
            CollageFiveFitCallback.this.imageView.setGLSurfaceView(CollageFiveFitCallback.this.glView);
            CollageFiveFitCallback.this.imageView.setSourceBitmap(CollageFiveFitCallback.this.bitmap);
            CollageFiveFitCallback.this.imageView.setFilterConfig(CollageFiveFitCallback.this.fragment.glImage1.getFilterConfig());
            // The parent must be a FrameLayout or the cast throws. It must also be laid out
            // already, since a zero width or height feeds straight into the fit and the scale.
            FrameLayout parent = (FrameLayout) CollageFiveFitCallback.this.imageView.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            int[] fitSize = CollageUtils.getFitSize(CollageFiveFitCallback.this.bitmap.getWidth(), CollageFiveFitCallback.this.bitmap.getHeight(), parentWidth, parentHeight);
            CollageFiveFitCallback.this.imageView.setImageBitmap(CollageFiveFitCallback.this.bitmap);
            CollageFiveFitCallback.this.imageView.getLayoutParams().width = fitSize[0];
            CollageFiveFitCallback.this.imageView.getLayoutParams().height = fitSize[1];
            // the larger ratio makes the image cover the whole parent
            float scale = ((float) parentWidth) / ((float) fitSize[0]) > ((float) parentHeight) / ((float) fitSize[1]) ? ((float) parentWidth) / ((float) fitSize[0]) : ((float) parentHeight) / ((float) fitSize[1]);
            // For example, fitSize 400x200 in a 400x300 frame gives ratios 1.0 and 1.5. Scale is
            // then 1.5 and the view spans 600x300, filling the height and overflowing the width. A
            // zero fit dimension can make scale infinite or NaN, which fails this check.
            if (scale < Float.MAX_VALUE) {
                // Exceptions from setting the scale are discarded.
                try {
                    CollageFiveFitCallback.this.imageView.setScaleX(scale);
                    CollageFiveFitCallback.this.imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }
}
