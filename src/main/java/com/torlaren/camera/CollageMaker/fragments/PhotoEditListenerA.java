/*
 * Routes clicks from a photo edit dialog of a CollageTwentyOne fragment by view id. Cancel only
 * closes the menu, edit hands the bitmap from copyBitmapFor(touchedView) to PhotoEditor, and
 * change calls pickImage with request code 633. onShow and onClose do nothing, and other ids are
 * ignored.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

/**
 * Handles the photo edit dialog buttons. Each branch dismisses photoMenu before acting.
 */
class PhotoEditListenerA implements DialogListener {
    final CollageTwentyOne fragment;

    PhotoEditListenerA(CollageTwentyOne fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_edit_cancel:
                fragment.photoMenu.dismiss();
                break;
            case R.id.photo_edit_edit:
                fragment.photoMenu.dismiss();
                // PhotoEditor reads the static sourceBitmap, so a mutable copy must be stored
                // before the activity starts; a null src would throw here.
                Bitmap src = fragment.copyBitmapFor(fragment.touchedView);
                PhotoEditor.sourceBitmap = src.copy(src.getConfig(), true);
                Intent edit = new Intent(fragment.getActivity(), PhotoEditor.class);
                edit.setAction(Intent.ACTION_MAIN);
                fragment.startActivityForResult(edit, 733);
                break;
            case R.id.photo_edit_change:
                fragment.photoMenu.dismiss();
                fragment.pickImage(633);//改变照片
                break;
        }
    }

    @Override
    public void onClose() {

    }
}
