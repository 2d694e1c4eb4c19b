/*
 * Dispatches the photo edit dialog's buttons for a CollageFive. Change opens the image picker with
 * request code 633. Edit passes the selected view's image to PhotoEditor and starts it with
 * request code 733, so both results return to the fragment's onActivityResult.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

/**
 * Button handler for the photo edit dialog. Every action dismisses photoMenu first, and
 * other ids do nothing.
 */
class CollageFiveEditClickListener implements DialogListener {
    final CollageFive fragment;

    CollageFiveEditClickListener(CollageFive collageFive) {
        this.fragment = collageFive;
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
                Bitmap image = this.fragment.getImageCopy(this.fragment.selectedView);
                // The intent carries no image, so the bitmap reaches the editor through
                // PhotoEditor's static field, which is set before launch. The extra copy makes it
                // a distinct mutable bitmap from image.
                PhotoEditor.sourceBitmap =  image.copy(image.getConfig(), true);
                Intent it = new Intent(this.fragment.getActivity(), PhotoEditor.class);
                it.setAction(Intent.ACTION_MAIN);
                this.fragment.startActivityForResult(it, 733);
                return;
            default:
                return;
        }
    }
}
