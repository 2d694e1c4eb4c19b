/*
 * Dispatches photo menu clicks for a CollageTwentyNine fragment by view id. Change calls pickImage
 * with request code 633. Edit puts a mutable copy of copyGalleryBitmap(targetView) into
 * PhotoEditor's static sourceBitmap, then starts PhotoEditor for a result under request code 733.
 * onShow and onClose do nothing.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.editormodule.PhotoEditor;
import com.torlaren.camera.core.view.dialog.DialogListener;

class PhotoEditListenerTwentyNine implements DialogListener {
    final CollageTwentyNine fragment;

    PhotoEditListenerTwentyNine(CollageTwentyNine fragment) {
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
        // Each handled button first dismisses photoMenu. Unlisted ids do nothing.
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
                Bitmap bitmap = this.fragment.copyGalleryBitmap(this.fragment.targetView);
                // copyGalleryBitmap must return a non-null bitmap. copy with true creates a
                // separate mutable bitmap with the same config.
                PhotoEditor.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                Intent intent = new Intent(this.fragment.getActivity(), PhotoEditor.class);
                intent.setAction("android.intent.action.MAIN");
                // Started from the fragment, so the editor's result reaches this fragment's
                // onActivityResult with code 733, distinct from the 633 pick code.
                this.fragment.startActivityForResult(intent, 733);
                return;
            default:
                return;
        }
    }
}
