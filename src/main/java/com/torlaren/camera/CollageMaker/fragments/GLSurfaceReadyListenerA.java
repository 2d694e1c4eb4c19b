/*
 * Finishes setting up one GLFilterImageView once its ImageGLSurfaceView surface exists.
 * surfaceCreated posts ImageFitTask to the UI thread, and the task binds the GL view, the bitmap
 * and the filter config of the fragment's photoView1, then sizes and scales the image against its
 * FrameLayout parent. The four fields are set in the constructor and only read by the task.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;

import org.wysaid.view.ImageGLSurfaceView;

class GLSurfaceReadyListenerA implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final CollageFourtyEight fragment;

    final GLFilterImageView imageView;

    final ImageGLSurfaceView glView;

    final Bitmap bitmap;

    GLSurfaceReadyListenerA(CollageFourtyEight fragment, GLFilterImageView imageView, ImageGLSurfaceView glView, Bitmap bitmap) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.glView = glView;
        this.bitmap = bitmap;
    }

    // ImageGLSurfaceView 回调：在 UI 线程中设置并缩放图片
    @Override
    public void surfaceCreated() {
        // Nothing is scheduled while ImageGalleryActivity.selectedBitmaps is empty or the fragment
        // has no activity; view and layout changes belong on the UI thread, hence the post.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ImageFitTask());
            }
        }
    }
    
    class ImageFitTask implements Runnable {
        public void run() {
            imageView.setGLSurfaceView(glView);
            imageView.setSourceBitmap(bitmap);
            imageView.setFilterConfig(fragment.photoView1.getFilterConfig());

            // Throws ClassCastException unless the parent is a FrameLayout; the parent's width and
            // height at run time are the target size.
            FrameLayout parent = (FrameLayout) imageView.getParent();

//==使ImageView中的待修改图片大小符合预定大小，以便确定合理的缩放值
            int containerWidth = parent.getWidth();
            int containerHeight = parent.getHeight();
            int containerArray[] = CollageUtils.getFitSize(bitmap.getWidth(), bitmap.getHeight(), containerWidth, containerHeight);
            // 设置图片大小
            imageView.setImageBitmap(bitmap);
            imageView.getLayoutParams().width = containerArray[0];
            imageView.getLayoutParams().height = containerArray[1];
            // 设置默认图片缩放
            float scale = (float) containerWidth / containerArray[0] > (float) containerHeight / containerArray[1] ?
                                           (float) containerWidth / containerArray[0] : (float) containerHeight / containerArray[1];
            // scale is the larger container/fit ratio, so the view covers the parent both ways:
            // fit 600x300 in 600x400 gives 1.0 and 1.333, so 1.333, drawn 800x400. A zero fit size
            // gives Infinity or NaN, which fails this test, so no scale is set.
            if(scale<Float.MAX_VALUE){
                try {
                    imageView.setScaleX(scale);
                    imageView.setScaleY(scale);
                } catch (Exception ignore) {

                }
            }

        }
    }
}
