/*
 * Dispatches clicks from a CollageThirtyOne photo-edit dialog. Cancel closes photoMenu, and change
 * closes it and has the fragment pick an image. Edit closes it and hands a mutable copy of the
 * selected view's bitmap to PhotoEditor through its static field. It then starts that activity for
 * a result returned to the fragment.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

/**
 * Click handler for the photo-edit dialog. photoMenu is dismissed before any handled action.
 */
class ThirtyOnePhotoEditListener implements DialogListener {
    final CollageThirtyOne fragment;

    ThirtyOnePhotoEditListener(CollageThirtyOne fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick(View view) {
        // Ids outside the three handled buttons match no case, so the click has no effect.
        switch (view.getId()) {
            case R.id.photo_edit_cancel:
                ThirtyOnePhotoEditListener.this.fragment.photoMenu.dismiss();
                break;
            case R.id.photo_edit_change:
                ThirtyOnePhotoEditListener.this.fragment.photoMenu.dismiss();
                ThirtyOnePhotoEditListener.this.fragment.pickImage(633);
                break;
            case R.id.photo_edit_edit:
                ThirtyOnePhotoEditListener.this.fragment.photoMenu.dismiss();
                // The bitmap is taken for the fragment's selectedView. Copying it again with the
                // mutable flag gives PhotoEditor its own bitmap, separate from the one shown in
                // the collage.
                Bitmap sourceBitmap = ThirtyOnePhotoEditListener.this.fragment.loadCopiedBitmap(ThirtyOnePhotoEditListener.this.fragment.selectedView);
                PhotoEditor.sourceBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                Intent editIntent = new Intent(ThirtyOnePhotoEditListener.this.fragment.getActivity(), PhotoEditor.class);
                editIntent.setAction("android.intent.action.MAIN");
                // Because the fragment calls startActivityForResult, request code 733 is returned
                // to the fragment rather than the hosting activity.
                ThirtyOnePhotoEditListener.this.fragment.startActivityForResult(editIntent, 733);
                break;
        }
    }

    @Override
    public void onClose() {
    }
}
