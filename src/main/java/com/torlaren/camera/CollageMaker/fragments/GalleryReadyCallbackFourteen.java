/*
 * When surfaceCreated is called, it checks the shared static selectedBitmaps list and the
 * fragment's activity, then hands a FitImageRunnable to the UI thread. The runnable binds the GL
 * view, the bitmap and image1's filter config to the target view. It sizes the view with
 * CollageUtils.getFitSize against its parent frame, then scales it by the larger parent-to-size
 * ratio.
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
 * Fits a bitmap into one collage cell when surfaceCreated() runs. The fragment, target view, GL view and bitmap
 * are all fixed at construction.
 */
class GalleryReadyCallbackFourteen implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFourteen fragment;
    final GLFilterImageView imageView;
    final ImageGLSurfaceView glView;
    final Bitmap bitmap;

    GalleryReadyCallbackFourteen(CollageFourteen fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    @Override
    public void surfaceCreated() {
        // Nothing is posted while ImageGalleryActivity.selectedBitmaps is empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                // runOnUiThread runs the runnable at once when called on the UI thread and posts
                // it otherwise, so every view change below happens on that thread.
                activity.runOnUiThread(new FitImageRunnable());
            }
        }
    }

    class FitImageRunnable implements Runnable {
        FitImageRunnable() {
        }

        @Override
        public void run() {
            GalleryReadyCallbackFourteen.this.imageView.setGLSurfaceView(GalleryReadyCallbackFourteen.this.glView);
            GalleryReadyCallbackFourteen.this.imageView.setSourceBitmap(GalleryReadyCallbackFourteen.this.bitmap);
            GalleryReadyCallbackFourteen.this.imageView.setFilterConfig(GalleryReadyCallbackFourteen.this.fragment.image1.getFilterConfig());
            // The cast throws ClassCastException unless imageView sits in a FrameLayout. Its width
            // and height are read when the runnable runs, and Android reports 0 for a view not yet
            // laid out.
            FrameLayout parent = (FrameLayout) GalleryReadyCallbackFourteen.this.imageView.getParent();
            int pWidth = parent.getWidth();
            int pHeight = parent.getHeight();
            int[] dimens = CollageUtils.getFitSize(GalleryReadyCallbackFourteen.this.bitmap.getWidth(), GalleryReadyCallbackFourteen.this.bitmap.getHeight(), pWidth, pHeight);
            GalleryReadyCallbackFourteen.this.imageView.setImageBitmap(GalleryReadyCallbackFourteen.this.bitmap);
            GalleryReadyCallbackFourteen.this.imageView.getLayoutParams().width = dimens[0];
            GalleryReadyCallbackFourteen.this.imageView.getLayoutParams().height = dimens[1];
            // Use the larger ratio so the fitted image covers the parent frame
            float scale = ((float) pWidth) / ((float) dimens[0]);
            // Example: a 400x300 parent with dimens 400x200 gives ratios 1.0 and 1.5; 1.0 is not
            // greater, so scale becomes 1.5. Equal ratios take the height branch with the same
            // value.
            if (scale > ((float) pHeight) / ((float) dimens[1])) {
                scale = ((float) pWidth) / ((float) dimens[0]);
            } else {
                scale = ((float) pHeight) / ((float) dimens[1]);
            }
            // If the chosen ratio is infinite or NaN, as when its dimens entry is 0, this test
            // fails and the view keeps its old scale.
            if (scale < Float.MAX_VALUE) {
                try {
                    GalleryReadyCallbackFourteen.this.imageView.setScaleX(scale);
                    GalleryReadyCallbackFourteen.this.imageView.setScaleY(scale);
                } catch (Exception e) {
                }
            }
        }
    }
}
