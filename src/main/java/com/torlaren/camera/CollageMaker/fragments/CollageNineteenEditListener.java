/*
 * Handles clicks in the fragment's photo menu dialog, and every branch closes photoMenu first.
 * Cancel only closes it. Change calls pickImage with 633. Edit copies the bitmap for pendingTarget
 * into PhotoEditor's static input and starts the editor for a result with request code 733.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

class CollageNineteenEditListener implements DialogListener {

    final CollageNineteen fragment;

    CollageNineteenEditListener(CollageNineteen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.photo_edit_cancel:
                fragment.photoMenu.dismiss();
                break;
            case R.id.photo_edit_change:
                fragment.photoMenu.dismiss();
                fragment.pickImage(633);
                break;
            case R.id.photo_edit_edit:
                fragment.photoMenu.dismiss();
                Bitmap source = fragment.copyBitmapFor(fragment.pendingTarget);
                // PhotoEditor takes its image from this static field, so it must be filled before
                // the activity launches. copy with true gives a separate mutable bitmap, leaving
                // the collage's bitmap unchanged by edits.
                PhotoEditor.sourceBitmap = source.copy(source.getConfig(), true);
                Intent intent = new Intent(fragment.getActivity(), PhotoEditor.class);
                intent.setAction("android.intent.action.MAIN");
                fragment.startActivityForResult(intent, 733);
                break;
        }

    }

    @Override
    public void onClose() {
    }
}
