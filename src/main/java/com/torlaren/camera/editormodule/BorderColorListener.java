/*
 * Receives the color picker's result for a BorderActivity: cancel does nothing, while OK stores
 * the chosen color, rebuilds the bordered bitmap from the activity's source bitmap at its current
 * border width, and shows it.
 */
package com.torlaren.camera.editormodule;

import yuku.ambilwarna.AmbilWarnaDialog;

// 处理边框颜色选择回调
class BorderColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final BorderActivity activity;

    BorderColorListener(BorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        activity.borderColor = color;
        activity.borderedBitmap = activity.addBorder(activity.sourceBitmap, activity.borderWidth, color);
        activity.imageView.setImageBitmap(activity.borderedBitmap);
    }
}
