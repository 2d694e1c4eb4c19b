/*
 * Shared base for two-image collage fragments. It reads mutable copies of entries in the static
 * selectedBitmaps list and replaces those entries, and it opens a photo edit dialog on double tap.
 * initGestureDetector and initPhotoMenu must both run, and touches must be fed to gestureDetector,
 * before a double tap can show photoMenu. The dialog's buttons go to a
 * BaseFragmentPhotoEditListener holding this fragment. pickImage starts the system picker, and its
 * result returns here under the caller's request code.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;
import com.torlaren.camera.CollageMaker.PhotoMenuDialog;
import com.torlaren.camera.R;

/**
 * Shared base for collage layouts. It maps its two image views to the first two entries of
 * ImageGalleryActivity.selectedBitmaps.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected GestureDetector gestureDetector;
    protected View container;
    protected GLFilterImageView firstImageView;//GLFilterImageView
    protected GLFilterImageView secondImageView;//GLFilterImageView
    protected RelativeLayout topLayout;
    protected RelativeLayout bottomLayout;
    protected FrameLayout firstFrame;//FrameLayout
    protected FrameLayout secondFrame;//FrameLayout
    protected int padding = 10;

    protected int selectedIndex = 1;
    protected boolean editing = false;
    protected PhotoMenuDialog photoMenu = null;

    /**
     * Compares by identity: firstImageView maps to 0 and secondImageView to 1. Any other view
     * falls back to 0, so an unknown view reads or overwrites the first image.
     */
    private int getImageIndex(View v) {
        if (v == firstImageView) {
            return 0;
        } else if (v == secondImageView) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns a new mutable bitmap, so callers can filter or draw on it without altering the list
     * entry.
     */
    protected Bitmap getBitmap(View v) {
        Bitmap bm = ImageGalleryActivity.selectedBitmaps.get(this.getImageIndex(v));
        Bitmap returnBitmap = bm.copy(bm.getConfig(), true);
        return returnBitmap;
    }

    /**
     * Uses the hosting activity as context, so call it while the fragment is attached.
     */
    protected void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Stores b itself, so later getBitmap calls for this view return copies of b.
     */
    protected void setBitmap(View v, Bitmap b) {
        ImageGalleryActivity.selectedBitmaps.set(this.getImageIndex(v), b);
    }

    protected void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(this.getActivity());
        photoMenu.setListener(new BaseFragmentPhotoEditListener(this));
    }

    /**
     * The chooser is titled with the select_picture string, and code comes back unchanged to
     * onActivityResult to identify this request.
     */
    protected void pickImage(int code) {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(
                Intent.createChooser(photoPickerIntent,
                        getResources().getString(R.string.select_picture)), code);
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Does nothing until initPhotoMenu has run, and never reopens photoMenu while it is
            // already showing. The tap is consumed either way.
            if (photoMenu != null && photoMenu.isShowing() == false) {
                photoMenu.show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        /**
         * Claims every down event, so the rest of the gesture, including the second tap of a
         * double tap, is treated as handled.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }
}
