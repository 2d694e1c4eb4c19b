/*
 * Handles clicks from a CollageThirtyNine photo-edit dialog. Cancel closes photoMenu, and change
 * closes it and requests a new image from the fragment. Edit closes it, copies the bitmap of the
 * fragment's selectedView into PhotoEditor and launches that activity. The result is then
 * delivered back to the fragment.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

/**
 * Handles the photo-edit dialog buttons, and every handled button dismisses photoMenu first.
 */
class ThirtyNinePhotoEditListener implements DialogListener {
    final CollageThirtyNine fragment;

    ThirtyNinePhotoEditListener(CollageThirtyNine fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick(View view) {
        // Any id besides the three buttons falls to default and returns, leaving photoMenu open.
        switch (view.getId()) {
            case R.id.photo_edit_cancel:
                ThirtyNinePhotoEditListener.this.fragment.photoMenu.dismiss();
                return;
            case R.id.photo_edit_change:
                ThirtyNinePhotoEditListener.this.fragment.photoMenu.dismiss();
                ThirtyNinePhotoEditListener.this.fragment.pickImage(633);
                return;
            case R.id.photo_edit_edit:
                ThirtyNinePhotoEditListener.this.fragment.photoMenu.dismiss();
                Bitmap sourceBitmap = ThirtyNinePhotoEditListener.this.fragment.getBitmap(ThirtyNinePhotoEditListener.this.fragment.selectedView);
                // Bitmap.copy with true produces a new mutable bitmap. The static
                // PhotoEditor.sourceBitmap is filled before the intent is built and started.
                PhotoEditor.sourceBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                Intent editIntent = new Intent(ThirtyNinePhotoEditListener.this.fragment.getActivity(), PhotoEditor.class);
                editIntent.setAction("android.intent.action.MAIN");
                // Launched from the fragment, so the result for request code 733 comes back to its
                // onActivityResult.
                ThirtyNinePhotoEditListener.this.fragment.startActivityForResult(editIntent, 733);
                return;
            default:
                return;
        }
    }

    @Override
    public void onClose() {
    }
}
