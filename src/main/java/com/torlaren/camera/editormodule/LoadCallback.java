package com.torlaren.camera.editormodule;

import android.content.DialogInterface;

/**
 * Ends the editor once the exit overlay is gone.
 */
class LoadCallback implements DialogInterface.OnDismissListener {
    final PhotoEditor photoEditor;

    LoadCallback(PhotoEditor photoEditor) {
        this.photoEditor = photoEditor;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        photoEditor.finish();
    }
}
