/*
 * Dispatches clicks from a CollageFourteen photo menu by view id. Change asks the fragment to pick
 * an image with request code 633. Edit puts a mutable copy of copyBitmapOf(selectedView) into
 * PhotoEditor's static sourceBitmap, then starts PhotoEditor for a result with request code 733.
 * onShow and onClose do nothing.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.editormodule.PhotoEditor;
import com.torlaren.camera.core.view.dialog.DialogListener;

class PhotoEditListenerFourteen implements DialogListener {
    final CollageFourteen fragment;

    PhotoEditListenerFourteen(CollageFourteen fragment) {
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
        // Every handled button dismisses photoMenu first. Unknown ids are ignored.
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
                Bitmap bitmap = this.fragment.copyBitmapOf(this.fragment.selectedView);
                // copyBitmapOf must return a non-null bitmap here, and copy with true gives
                // PhotoEditor a separate mutable bitmap in the same config.
                PhotoEditor.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                Intent intent = new Intent(this.fragment.getActivity(), PhotoEditor.class);
                intent.setAction("android.intent.action.MAIN");
                // Fragment.startActivityForResult delivers the editor's result to this fragment's
                // onActivityResult under code 733.
                this.fragment.startActivityForResult(intent, 733);
                return;
            default:
                return;
        }
    }
}
