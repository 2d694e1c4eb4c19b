/*
 * When surfaceCreated is called, the callback gates on the static selectedBitmaps list and on the
 * CollageThirteen fragment having an activity, then runs FitImageRunnable on the UI thread. The
 * runnable hooks the GL view and bitmap to the target view and copies photoView1's filter config
 * to it. It then sets the layout size from CollageUtils.getFitSize and scales the view by
 * whichever parent-to-size ratio is larger.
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
 * Fits a bitmap into one cell of CollageThirteen once surfaceCreated() runs. Inputs are captured at
 * construction.
 */
class GalleryReadyCallbackThirteen implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageThirteen fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    GalleryReadyCallbackThirteen(CollageThirteen fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Nothing is scheduled when ImageGalleryActivity.selectedBitmaps is empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // getActivity gives null after the fragment is detached, so nothing is scheduled in
            // that state either.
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
            GalleryReadyCallbackThirteen.this.imageView.setGLSurfaceView(GalleryReadyCallbackThirteen.this.glView);
            GalleryReadyCallbackThirteen.this.imageView.setSourceBitmap(GalleryReadyCallbackThirteen.this.bitmap);
            GalleryReadyCallbackThirteen.this.imageView.setFilterConfig(GalleryReadyCallbackThirteen.this.fragment.photoView1.getFilterConfig());
            // This cast fails with ClassCastException unless the parent is a FrameLayout. Its
            // current size is used, which is 0 by 0 before the parent's first layout.
            FrameLayout parent = (FrameLayout) GalleryReadyCallbackThirteen.this.imageView.getParent();
            int pWidth = parent.getWidth();
            int pHeight = parent.getHeight();
            int[] dimens = CollageUtils.getFitSize(GalleryReadyCallbackThirteen.this.bitmap.getWidth(), GalleryReadyCallbackThirteen.this.bitmap.getHeight(), pWidth, pHeight);
            GalleryReadyCallbackThirteen.this.imageView.setImageBitmap(GalleryReadyCallbackThirteen.this.bitmap);
            GalleryReadyCallbackThirteen.this.imageView.getLayoutParams().width = dimens[0];
            GalleryReadyCallbackThirteen.this.imageView.getLayoutParams().height = dimens[1];
            // Use the larger ratio so the fitted image covers the parent frame
            float scale = ((float) pWidth) / ((float) dimens[0]);
            // Example: a 500x250 parent with dimens 250x250 gives ratios 2.0 and 1.0; 2.0 is
            // greater, so the width ratio 2.0 is kept.
            if (scale > ((float) pHeight) / ((float) dimens[1])) {
                scale = ((float) pWidth) / ((float) dimens[0]);
            } else {
                scale = ((float) pHeight) / ((float) dimens[1]);
            }
            // When the chosen ratio is infinite or NaN, for instance because its dimens entry is
            // 0, the comparison is false and no scale is applied.
            if (scale < Float.MAX_VALUE) {
                try {
                    GalleryReadyCallbackThirteen.this.imageView.setScaleX(scale);
                    GalleryReadyCallbackThirteen.this.imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }
}
