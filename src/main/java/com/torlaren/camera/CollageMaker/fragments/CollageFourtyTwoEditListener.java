/*
 * Reacts to the buttons of a CollageFourtyTwo photo dialog. Cancel only closes the dialog. Edit
 * takes the bitmap that copyGalleryBitmap returns for selectedView, stores a mutable copy in
 * PhotoEditor and starts that activity for a result. Change starts the fragment's image picker.
 * The fragment's photoMenu, selectedView and methods are read at click time, so they must be set
 * before any click.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

/**
 * Handles the photo edit dialog's buttons. Every handled button closes photoMenu first.
 */
class CollageFourtyTwoEditListener
        implements DialogListener
{
    final CollageFourtyTwo fragment;

    CollageFourtyTwoEditListener(CollageFourtyTwo fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Clicks on any other view id are ignored and leave the dialog open.
            default: 
                return;
            case R.id.photo_edit_cancel:
                fragment.photoMenu.dismiss();
                return;
            case R.id.photo_edit_edit:
                fragment.photoMenu.dismiss();
                Bitmap bitmap = fragment.copyGalleryBitmap(fragment.selectedView);
                // The bitmap reaches PhotoEditor through its static sourceBitmap field, not
                // through the intent, so the field is set before the activity starts. copy(config,
                // true) makes a new mutable bitmap.
                PhotoEditor.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                Intent intent = new Intent(fragment.getActivity(), PhotoEditor.class);
                intent.setAction("android.intent.action.MAIN");
                // Request code 733 marks the edit result when it returns to the fragment.
                fragment.startActivityForResult(intent, 733);
                return;
            case R.id.photo_edit_change:
            fragment.photoMenu.dismiss();
            // The picker uses request code 633, which differs from the edit code 733, so the two
            // results stay apart.
            fragment.launchImagePicker(633);
            return;
        }
    }

    @Override
    public void onClose() {}

    @Override
    public void onShow() {}
}
