/*
 * Dispatches photo menu clicks for a CollageThirteen fragment by view id. Change calls
 * launchImagePicker with request code 633. Edit copies getBitmapCopy(pendingView) into
 * PhotoEditor's static sourceBitmap as a mutable bitmap, then starts PhotoEditor for a result with
 * request code 733. onShow and onClose are no-ops.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.editormodule.PhotoEditor;
import com.torlaren.camera.core.view.dialog.DialogListener;

class PhotoEditListenerThirteen implements DialogListener {
    final CollageThirteen fragment;

    PhotoEditListenerThirteen(CollageThirteen fragment) {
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
        // photoMenu is dismissed before each action. Unknown ids are ignored.
        switch (view.getId()) {
            case R.id.photo_edit_cancel:
                this.fragment.photoMenu.dismiss();
                return;
            case R.id.photo_edit_change:
                this.fragment.photoMenu.dismiss();
                this.fragment.launchImagePicker(633);
                return;
            case R.id.photo_edit_edit:
                this.fragment.photoMenu.dismiss();
                Bitmap bitmap = this.fragment.getBitmapCopy(this.fragment.pendingView);
                // getBitmapCopy must return non-null here. copy with true hands PhotoEditor a
                // separate mutable bitmap in the same config.
                PhotoEditor.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                Intent intent = new Intent(this.fragment.getActivity(), PhotoEditor.class);
                intent.setAction("android.intent.action.MAIN");
                // The editor's result is delivered to this fragment's onActivityResult with code
                // 733, separate from the 633 used for picking.
                this.fragment.startActivityForResult(intent, 733);
                return;
            default:
                return;
        }
    }
}
