/*
 * Routes clicks from a CollageFourtyOne photo-edit dialog. Cancel closes photoMenu, and change
 * closes it and starts the fragment's image picker. Edit closes it and copies the bitmap of the
 * fragment's selectedView into PhotoEditor. It then starts that activity for a result, which comes
 * back to the fragment.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

/**
 * Routes clicks from the photo-edit dialog. Cancel, change and edit each dismiss photoMenu before
 * acting.
 */
class FortyOnePhotoEditListener implements DialogListener {
    final CollageFourtyOne fragment;

    FortyOnePhotoEditListener(CollageFourtyOne fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick(View view) {
        // Unknown ids reach the default branch and return without closing photoMenu.
        switch (view.getId()) {
            case R.id.photo_edit_cancel:
                FortyOnePhotoEditListener.this.fragment.photoMenu.dismiss();
                return;
            case R.id.photo_edit_change:
                FortyOnePhotoEditListener.this.fragment.photoMenu.dismiss();
                FortyOnePhotoEditListener.this.fragment.launchImagePicker(633);
                return;
            case R.id.photo_edit_edit:
                FortyOnePhotoEditListener.this.fragment.photoMenu.dismiss();
                // The bitmap comes from the fragment's selectedView, the cell the dialog was
                // opened for. A second mutable copy is stored in the static
                // PhotoEditor.sourceBitmap before launch, so the editor's pixels are separate from
                // the collage's.
                Bitmap sourceBitmap = FortyOnePhotoEditListener.this.fragment.copyBitmapForView(FortyOnePhotoEditListener.this.fragment.selectedView);
                PhotoEditor.sourceBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                Intent editIntent = new Intent(FortyOnePhotoEditListener.this.fragment.getActivity(), PhotoEditor.class);
                editIntent.setAction("android.intent.action.MAIN");
                // Because the fragment starts the activity, request code 733 is delivered to the
                // fragment's onActivityResult.
                FortyOnePhotoEditListener.this.fragment.startActivityForResult(editIntent, 733);
                return;
            default:
                return;
        }
    }

    @Override
    public void onClose() {
    }
}
