/*
 * Routes photo menu clicks for a CollageFourty fragment by view id. Change triggers pickImage with
 * request code 633. Edit copies the bitmap that copyImageFor returns for selectedImage into
 * PhotoEditor's static sourceBitmap as a mutable copy, then launches PhotoEditor for a result
 * under code 733. onShow and onClose are empty.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.editormodule.PhotoEditor;
import com.torlaren.camera.core.view.dialog.DialogListener;

class PhotoEditListenerFourty implements DialogListener {
    final CollageFourty fragment;

    PhotoEditListenerFourty(CollageFourty fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onClick(View view) {
        // photoMenu is dismissed before each action. Other ids are ignored.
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
                Bitmap bitmap = this.fragment.copyImageFor(this.fragment.selectedImage);
                // copyImageFor must not return null, since its result is used at once. copy with
                // true makes a new mutable bitmap in the same config.
                PhotoEditor.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                Intent intent = new Intent(this.fragment.getActivity(), PhotoEditor.class);
                intent.setAction("android.intent.action.MAIN");
                // The editor's result returns to this fragment's onActivityResult with request
                // code 733, which keeps it apart from the 633 image pick.
                this.fragment.startActivityForResult(intent, 733);
                return;
            default:
                return;
        }
    }
}
