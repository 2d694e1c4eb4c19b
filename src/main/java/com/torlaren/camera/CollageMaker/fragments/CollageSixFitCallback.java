/*
 * After its GL surface is created, attaches a bitmap to one CollageSix image view and enlarges the
 * view until it covers its frame. surfaceCreated hands the work to the UI thread. The runnable
 * binds glView and the bitmap, reuses the filter config of fragment.glImage1, fits the bitmap to
 * the parent frame with CollageUtils.getFitSize, and scales the result.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class CollageSixFitCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageSix fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    CollageSixFitCallback(CollageSix collageSix, GLFilterImageView gLFilterImageView, ImageGLSurfaceView imageGLSurfaceView, Bitmap bitmap) {
        this.fragment = collageSix;
        this.imageView = gLFilterImageView;
        this.glView = imageGLSurfaceView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // The work is skipped when the shared list is empty or the fragment is detached and has no
        // activity. It runs on the UI thread, the only thread allowed to change views.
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
            CollageSixFitCallback.this.imageView.setGLSurfaceView(CollageSixFitCallback.this.glView);
            CollageSixFitCallback.this.imageView.setSourceBitmap(CollageSixFitCallback.this.bitmap);
            CollageSixFitCallback.this.imageView.setFilterConfig(CollageSixFitCallback.this.fragment.glImage1.getFilterConfig());
            // The cast throws unless the parent is a FrameLayout. The parent needs a real size by
            // now, because zero width or height flows into the fit and the scale.
            FrameLayout parent = (FrameLayout) CollageSixFitCallback.this.imageView.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();
            int[] fitSize = CollageUtils.getFitSize(CollageSixFitCallback.this.bitmap.getWidth(), CollageSixFitCallback.this.bitmap.getHeight(), parentWidth, parentHeight);
            CollageSixFitCallback.this.imageView.setImageBitmap(CollageSixFitCallback.this.bitmap);
            CollageSixFitCallback.this.imageView.getLayoutParams().width = fitSize[0];
            CollageSixFitCallback.this.imageView.getLayoutParams().height = fitSize[1];
            // the larger ratio makes the image cover the whole parent
            float scale = ((float) parentWidth) / ((float) fitSize[0]) > ((float) parentHeight) / ((float) fitSize[1]) ? ((float) parentWidth) / ((float) fitSize[0]) : ((float) parentHeight) / ((float) fitSize[1]);
            // For example, a 300x300 fitSize in a 300x450 frame gives ratios 1.0 and 1.5. Scale
            // becomes 1.5 and the view reaches 450x450, covering the height and spilling past the
            // width. When a fit dimension is zero, scale can become infinite or NaN, and this
            // check then skips scaling.
            if (scale < Float.MAX_VALUE) {
                // Any exception while setting the scale is ignored.
                try {
                    CollageSixFitCallback.this.imageView.setScaleX(scale);
                    CollageSixFitCallback.this.imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }
}
