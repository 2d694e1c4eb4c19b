/*
 * A dialog click listener whose onClick ignores every button press.
 */
package com.torlaren.camera.editormodule;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 不执行任何操作
    }
}
