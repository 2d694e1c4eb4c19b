/*
 * Click handling for the photo menu of a CollageThirtySeven cell, whose onShow and onClose are
 * empty. Change calls fragment.launchImagePicker(633). Edit gets selectedView's bitmap through
 * copyGalleryBitmap, puts a mutable copy in the static PhotoEditor.sourceBitmap and opens
 * PhotoEditor with request code 733.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

/**
 * Handles the photo-edit dialog buttons; each button first dismisses photoMenu, and other
 * ids are ignored.
 */
class PhotoEditListenerThirtySeven implements DialogListener {
    final CollageThirtySeven fragment;

    PhotoEditListenerThirtySeven(CollageThirtySeven fragment) {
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

            case R.id.photo_edit_change:
                fragment.photoMenu.dismiss();
                fragment.launchImagePicker(633);
                break;

            case R.id.photo_edit_edit:
                fragment.photoMenu.dismiss();
                Bitmap image = fragment.copyGalleryBitmap(fragment.selectedView);
                // The second argument true makes Bitmap.copy return a mutable bitmap, or null if
                // copying fails.
                PhotoEditor.sourceBitmap = image.copy(image.getConfig(), true);
                Intent i = new Intent(fragment.getActivity(), PhotoEditor.class);
                i.setAction(Intent.ACTION_MAIN);
                // Called on the fragment, so the 733 result comes back to the fragment's
                // onActivityResult.
                fragment.startActivityForResult(i, 733);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClose() {

    }
}
