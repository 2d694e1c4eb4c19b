/*
 * Dispatches clicks from a BaseFragment's photo-edit dialog. Cancel only closes photoMenu, and
 * change closes it and asks the fragment to pick a new image. Edit closes it, copies the bitmap of
 * the fragment's rootView into PhotoEditor and starts that activity for a result. The fragment
 * owns the menu, the view and the helpers, and it receives the activity result.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

/**
 * Photo-edit dialog handler for BaseFragment. Each handled button first dismisses photoMenu.
 */
class BaseFragmentPhotoEditListener implements DialogListener {
    /**
     * Owning fragment. Every handled click reads its photoMenu and calls back into it.
     */
    final BaseFragment fragment;

    BaseFragmentPhotoEditListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick(View view) {
        // Any other view id matches no case, so the click does nothing and photoMenu stays open.
        switch (view.getId()) {
            case R.id.photo_edit_cancel:
                BaseFragmentPhotoEditListener.this.fragment.photoMenu.dismiss();
                break;
            case R.id.photo_edit_change:
                BaseFragmentPhotoEditListener.this.fragment.photoMenu.dismiss();
                BaseFragmentPhotoEditListener.this.fragment.pickImage(633);
                break;
            case R.id.photo_edit_edit:
                BaseFragmentPhotoEditListener.this.fragment.photoMenu.dismiss();
                Bitmap sourceBitmap = BaseFragmentPhotoEditListener.this.fragment.getBitmap(BaseFragmentPhotoEditListener.this.fragment.rootView);
                // Bitmap.copy with true yields a new mutable bitmap. PhotoEditor.sourceBitmap
                // therefore holds pixels separate from the collage bitmap, and it is set before
                // the editor is launched.
                PhotoEditor.sourceBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                Intent editIntent = new Intent(BaseFragmentPhotoEditListener.this.fragment.getActivity(), PhotoEditor.class);
                editIntent.setAction("android.intent.action.MAIN");
                // Because the fragment starts the activity, the result for request code 733 comes
                // back to the fragment's onActivityResult.
                BaseFragmentPhotoEditListener.this.fragment.startActivityForResult(editIntent, 733);
                break;
        }
    }

    @Override
    public void onClose() {
    }
}
