/*
 * Handles clicks from a CollageFourtySeven photo-edit dialog. Cancel closes photoMenu, and change
 * closes it and asks the fragment to pick an image. Edit closes it and puts a mutable copy of the
 * selected view's bitmap into the static PhotoEditor.sourceBitmap. It then starts PhotoEditor for
 * a result delivered to the fragment.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

/**
 * Handles the photo-edit dialog's buttons, dismissing photoMenu before each handled action.
 */
class FortySevenPhotoEditListener implements DialogListener {
    final CollageFourtySeven fragment;

    FortySevenPhotoEditListener(CollageFourtySeven fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick(View view) {
        // An unmatched id runs no case, so the dialog stays open and nothing changes.
        switch (view.getId()) {
            case R.id.photo_edit_cancel:
                FortySevenPhotoEditListener.this.fragment.photoMenu.dismiss();
                break;
            case R.id.photo_edit_change:
                FortySevenPhotoEditListener.this.fragment.photoMenu.dismiss();
                FortySevenPhotoEditListener.this.fragment.pickImage(633);
                break;
            case R.id.photo_edit_edit:
                FortySevenPhotoEditListener.this.fragment.photoMenu.dismiss();
                // Works on the fragment's selectedView. The copy made next with
                // Bitmap.copy(config, true) is mutable and distinct from the bitmap used in the
                // collage.
                Bitmap sourceBitmap = FortySevenPhotoEditListener.this.fragment.copyGalleryBitmap(FortySevenPhotoEditListener.this.fragment.selectedView);
                PhotoEditor.sourceBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                Intent editIntent = new Intent(FortySevenPhotoEditListener.this.fragment.getActivity(), PhotoEditor.class);
                editIntent.setAction("android.intent.action.MAIN");
                // Started through the fragment, so the result with request code 733 arrives in the
                // fragment's onActivityResult.
                FortySevenPhotoEditListener.this.fragment.startActivityForResult(editIntent, 733);
                break;
        }
    }

    @Override
    public void onClose() {
    }
}
