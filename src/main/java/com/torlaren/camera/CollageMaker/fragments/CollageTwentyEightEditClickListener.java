/*
 * Dispatches the photo edit dialog's buttons for a CollageTwentyEight. Change starts the image
 * picker with request code 633. Edit copies the image for pendingTarget into PhotoEditor and
 * starts it with request code 733, and both results return to the fragment's onActivityResult.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

/**
 * Button handler for the photo edit dialog. Each action closes photoMenu first, and unknown ids
 * are ignored.
 */
class CollageTwentyEightEditClickListener implements DialogListener {
    final CollageTwentyEight fragment;

    CollageTwentyEightEditClickListener(CollageTwentyEight fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_edit_cancel:
                this.fragment.photoMenu.dismiss();
                return;
            case R.id.photo_edit_change:
                this.fragment.photoMenu.dismiss();
                this.fragment.pickImage(633);
                return;
            case R.id.photo_edit_edit:
                this.fragment.photoMenu.dismiss();
                Bitmap image = this.fragment.copyGalleryBitmap(this.fragment.pendingTarget);
                // No image rides in the intent, so PhotoEditor's static sourceBitmap carries it
                // and is filled before the launch. The copy gives the editor a mutable bitmap
                // distinct from image.
                PhotoEditor.sourceBitmap = image.copy(image.getConfig(), true);
                Intent it = new Intent(this.fragment.getActivity(), PhotoEditor.class);
                it.setAction(Intent.ACTION_MAIN);
                this.fragment.startActivityForResult(it, 733);
                return;
            default:
                return;
        }
    }
}
