/*
 * Routes taps on the photo menu of a CollageThirtyFive fragment. Each handled button first
 * dismisses fragment.photoMenu. Change then calls changePhoto(633). Edit stores a mutable copy of
 * the selectedImageView's bitmap in the static PhotoEditor.sourceBitmap and starts PhotoEditor for
 * result with request code 733.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

class CollageThirtyFiveEditClickListener implements DialogListener {

    final CollageThirtyFive fragment;

    CollageThirtyFiveEditClickListener(CollageThirtyFive fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_edit_cancel:
                fragment.photoMenu.dismiss();
                return;
            case R.id.photo_edit_change:
                fragment.photoMenu.dismiss();
                fragment.changePhoto(633);
                return;
            case R.id.photo_edit_edit:
                fragment.photoMenu.dismiss();
                Bitmap bitmap = CollageThirtyFive.access$2400(fragment, fragment.selectedImageView);
                // The mutable copy keeps edits to PhotoEditor.sourceBitmap off the fragment's
                // bitmap. A null bitmap from access$2400 throws NullPointerException here.
                PhotoEditor.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                Intent intent = new Intent(fragment.getActivity(), PhotoEditor.class);
                intent.setAction("android.intent.action.MAIN");
                fragment.startActivityForResult(intent, 733);
                return;
            // Other view ids fall through and the menu stays open.
            default:
                return;
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClose() {

    }
}
