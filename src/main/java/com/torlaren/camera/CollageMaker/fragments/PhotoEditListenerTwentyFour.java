/*
 * Handles photo menu clicks for a CollageTwentyFour fragment by view id. Change asks for an image
 * pick with request code 633. Edit places a mutable copy of the bitmap from
 * CollageTwentyFour.access$2400 for selectedView into PhotoEditor's static sourceBitmap and starts
 * PhotoEditor with request code 733.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.editormodule.PhotoEditor;
import com.torlaren.camera.core.view.dialog.DialogListener;

class PhotoEditListenerTwentyFour implements DialogListener {
    final CollageTwentyFour fragment;

    PhotoEditListenerTwentyFour(CollageTwentyFour fragment) {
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
        // Every handled id dismisses photoMenu first, and any other id returns without action.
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
                Bitmap bitmap = CollageTwentyFour.access$2400(this.fragment, this.fragment.selectedView);
                // access$2400 must return non-null, and copy with true gives the editor its own
                // mutable bitmap.
                PhotoEditor.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                Intent intent = new Intent(this.fragment.getActivity(), PhotoEditor.class);
                intent.setAction("android.intent.action.MAIN");
                // The result returns to this fragment's onActivityResult under code 733.
                this.fragment.startActivityForResult(intent, 733);
                return;
            default:
                return;
        }
    }
}
