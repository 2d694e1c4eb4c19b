/*
 * When the editor's blink animation ends, the hint image is hidden.
 */
package com.torlaren.camera.editormodule;

import android.view.View;
import android.view.animation.Animation;

/**
 * The "more tools" hint blinks a few times and is then hidden.
 */
class BlinkAnimationListener implements Animation.AnimationListener {
    final PhotoEditor photoEditor;

    BlinkAnimationListener(PhotoEditor photoEditor) {
        this.photoEditor = photoEditor;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // onAnimationEnd runs once after the last repeat; GONE also frees the image's layout
        // space.
        photoEditor.blinkImageView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
