/*
 * Fits a bitmap into a CollageEighteen filter view once the GL surface exists. surfaceCreated
 * posts FitImageTaskEighteen to the UI thread only when ImageGalleryActivity.selectedBitmaps is
 * non-empty and the fragment still has an activity. The task binds filterView to glView, then
 * loads the bitmap and image1's filter config. It sizes the view to what CollageUtils.getFitSize
 * returns for the parent FrameLayout, then scales it uniformly to span the parent.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class ImageFitListenerEighteen implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final GLFilterImageView filterView;
    final CollageEighteen fragment;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    ImageFitListenerEighteen(CollageEighteen fragment,GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.filterView = filterView;
        this.glView = glView;
        this.bitmap = bitmap;
    }


    @Override
    public void surfaceCreated() {
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new FitImageTaskEighteen());
            }
        }
    }

    class FitImageTaskEighteen implements Runnable {
        @Override
        public void run() {
            filterView.setGLSurfaceView(glView);
            filterView.setSourceBitmap(bitmap);
            filterView.setFilterConfig(fragment.image1.getFilterConfig());
            FrameLayout parent = (FrameLayout) filterView.getParent();
            int width = parent.getWidth();
            int height = parent.getHeight();
            int[] actualBitmapSize = CollageUtils.getFitSize(bitmap.getWidth(), bitmap.getHeight(), width, height);
            filterView.setImageBitmap(bitmap);
            filterView.getLayoutParams().width = actualBitmapSize[0];
            filterView.getLayoutParams().height = actualBitmapSize[1];
            // scale up so the fitted image covers the whole parent
            float ratioX = ((float) width) / actualBitmapSize[0];
            float ratioY = ((float) height) / actualBitmapSize[1];
            float ratio;
            // Picks the larger ratio so both axes cover the parent. For example, a 400x300 parent
            // with a 400x200 fit size gives ratioX 1.0 and ratioY 1.5, so the scale is 1.5 and the
            // view spans 600x300.
            if (ratioX > ratioY) {
                ratio = ((float) width) / actualBitmapSize[0];
            } else {
                ratio = ((float) height) / actualBitmapSize[1];
            }
            try {
                // A zero fit side gives Infinity, or NaN if the parent side is zero too. Both fail
                // this test, so the scale is left unchanged.
                if (ratio < Float.MAX_VALUE) {
                    filterView.setScaleX(ratio);
                    filterView.setScaleY(ratio);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
