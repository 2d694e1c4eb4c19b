/*
 * Fits a bitmap into a GLFilterImageView once the ImageGLSurfaceView it draws on has its surface.
 * When the surfaceCreated callback fires, it posts ImageFitRunnable to the UI thread. That
 * runnable binds the surface, the bitmap and the filter config of the fragment's imageOne to the
 * view. It then sizes the view with CollageUtils.getFitSize against the parent's current size and
 * scales the view up until it covers that parent. All four fields are fixed at construction and
 * are read only by the runnable.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class CollageExtraOneImageFitter
        implements ImageGLSurfaceView.OnSurfaceCreatedCallback
{
    final CollageExtraOne fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glSurfaceView;
    final Bitmap bitmap;

    CollageExtraOneImageFitter(CollageExtraOne fragment, GLFilterImageView imageView, ImageGLSurfaceView glSurfaceView, Bitmap bitmap)
    {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glSurfaceView = glSurfaceView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated()
    {
        // Nothing is fitted while there are no selected bitmaps. getActivity is null once the
        // fragment is detached, and the update is then dropped.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // Posting keeps every view change on the UI thread, whatever thread delivers this
                // callback.
                activity.runOnUiThread(new ImageFitRunnable());
            }
        }
    }

    class ImageFitRunnable
            implements Runnable
    {
        ImageFitRunnable() {}

        @Override
        public void run()
        {
            CollageExtraOneImageFitter.this.imageView.setGLSurfaceView(CollageExtraOneImageFitter.this.glSurfaceView);
            CollageExtraOneImageFitter.this.imageView.setSourceBitmap(CollageExtraOneImageFitter.this.bitmap);
            // The new image gets the same filter config as imageOne, so it matches the collage's
            // first image.
            CollageExtraOneImageFitter.this.imageView.setFilterConfig(CollageExtraOneImageFitter.this.fragment.imageOne.getFilterConfig());
            FrameLayout parent = (FrameLayout)CollageExtraOneImageFitter.this.imageView.getParent();
            int width = parent.getWidth();
            int height = parent.getHeight();
            int[] fitSize = CollageUtils.getFitSize(CollageExtraOneImageFitter.this.bitmap.getWidth(), CollageExtraOneImageFitter.this.bitmap.getHeight(), width, height);
            CollageExtraOneImageFitter.this.imageView.setImageBitmap(CollageExtraOneImageFitter.this.bitmap);
            CollageExtraOneImageFitter.this.imageView.getLayoutParams().width = fitSize[0];
            CollageExtraOneImageFitter.this.imageView.getLayoutParams().height = fitSize[1];
            // Scale the fitted view so that it covers its parent.
            float f;
            // Taking the larger ratio makes the view reach both parent edges. For example, a
            // 600x400 parent with fitSize 600x300 gives ratios 1.0 and about 1.33. f becomes 1.33,
            // and the view scales to 800x400, which overflows the width rather than leaving a gap
            // in height.
            if ((float) width / fitSize[0] > (float) height / fitSize[1]) {
                f = (float) width / fitSize[0];
            } else {
                f = (float) height / fitSize[1];
            }
            // A zero in fitSize makes the float division give infinity or NaN. Both fail this
            // comparison, so the scale is then left unchanged.
            if (f < 3.4028235677973366E+38F) {
                try
                {
                    CollageExtraOneImageFitter.this.imageView.setScaleX(f);
                    CollageExtraOneImageFitter.this.imageView.setScaleY(f);
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }
}
