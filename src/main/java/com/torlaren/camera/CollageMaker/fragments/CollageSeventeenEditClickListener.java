/*
 * Dispatches the photo edit dialog's buttons for a CollageSeventeen. Change opens the image picker
 * under request code 633. Edit hands a copy of selectedView's image to PhotoEditor and launches it
 * under request code 733, so both results come back to the fragment.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

/**
 * Handles the photo edit dialog buttons. Every button closes photoMenu before doing
 * anything else, and unknown ids are ignored.
 */
class CollageSeventeenEditClickListener implements DialogListener {
    final CollageSeventeen seventeen;

    CollageSeventeenEditClickListener(CollageSeventeen seventeen) {
        this.seventeen = seventeen;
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
                this.seventeen.photoMenu.dismiss();
                return;
            case R.id.photo_edit_change:
                this.seventeen.photoMenu.dismiss();
                this.seventeen.pickImage(633);
                return;
            case R.id.photo_edit_edit:
                this.seventeen.photoMenu.dismiss();
                Bitmap image = this.seventeen.getBitmapCopy(this.seventeen.selectedView);
                // The launch intent holds no image, so the bitmap travels through PhotoEditor's
                // static sourceBitmap and must be set before the activity starts. The copy is a
                // separate mutable bitmap from image.
                PhotoEditor.sourceBitmap = image.copy(image.getConfig(), true);
                Intent it = new Intent(this.seventeen.getActivity(), PhotoEditor.class);
                it.setAction(Intent.ACTION_MAIN);
                this.seventeen.startActivityForResult(it, 733);
                return;
            default:
                return;
        }
    }
}
