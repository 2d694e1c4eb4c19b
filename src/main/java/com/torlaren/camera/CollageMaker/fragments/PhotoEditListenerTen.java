/*
 * Handles photo menu clicks for a CollageTen fragment, choosing the action by view id. Change
 * calls pickImage with request code 633. Edit stores a mutable copy of
 * copyGalleryBitmap(selectedView) in PhotoEditor's static sourceBitmap and starts PhotoEditor for
 * a result with request code 733. onShow and onClose do nothing.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.editormodule.PhotoEditor;
import com.torlaren.camera.core.view.dialog.DialogListener;

class PhotoEditListenerTen implements DialogListener {
    final CollageTen fragment;

    PhotoEditListenerTen(CollageTen fragment) {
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
        // Each handled button closes photoMenu before acting. Other ids fall through to
        // default.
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
                Bitmap bitmap = this.fragment.copyGalleryBitmap(this.fragment.selectedView);
                // The bitmap from copyGalleryBitmap must be non-null. copy with true produces a
                // new mutable bitmap with the same config for the editor.
                PhotoEditor.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                Intent intent = new Intent(this.fragment.getActivity(), PhotoEditor.class);
                intent.setAction("android.intent.action.MAIN");
                // Because the fragment itself starts the activity, the result comes back to its
                // onActivityResult under code 733.
                this.fragment.startActivityForResult(intent, 733);
                return;
            default:
                return;
        }
    }
}
