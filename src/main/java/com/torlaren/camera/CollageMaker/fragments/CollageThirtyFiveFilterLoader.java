/*
 * After the GL surface is created, attaches a GLFilterImageView to its GL view, sets its bitmap
 * and copies fragment.image1's filter config, then sizes it within its FrameLayout parent.
 * surfaceCreated does nothing if ImageGalleryActivity.selectedBitmaps is empty or the fragment has
 * no activity. Otherwise it hands FitImageRunnable to the UI thread.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class CollageThirtyFiveFilterLoader implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    final CollageThirtyFive fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    CollageThirtyFiveFilterLoader(CollageThirtyFive fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    class FitImageRunnable implements Runnable {

        FitImageRunnable() {
        }

        @Override
        public void run() {
            imageView.setGLSurfaceView(glView);
            imageView.setSourceBitmap(bitmap);
            imageView.setFilterConfig(fragment.image1.getFilterConfig());
            FrameLayout p = (FrameLayout) imageView.getParent();
            int w = p.getWidth();
            int h = p.getHeight();
            int[] size = CollageUtils.getFitSize(bitmap.getWidth(), bitmap.getHeight(), w, h);
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = size[0];
            imageView.getLayoutParams().height = size[1];
            // scale the fitted view up so it fills its parent
            float scale = ((float) w) / ((float) size[0]) > ((float) h) / ((float) size[1]) ? ((float) w) / ((float) size[0]) : ((float) h) / ((float) size[1]);
            // Division by a zero fitted size yields Infinity or NaN, which both fail this test, so
            // the scale is then left unchanged. Example: a 500x400 parent with a fitted size of
            // 400x400 gives ratios 1.25 and 1.0, so the scale is 1.25.
            if (scale < Float.MAX_VALUE) {
                try {
                    imageView.setScaleX(scale);
                    imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // The runnable touches views, which must be done on the UI thread; runOnUiThread
                // runs it immediately if already on that thread.
                activity.runOnUiThread(new FitImageRunnable());
            }
        }
    }
}
