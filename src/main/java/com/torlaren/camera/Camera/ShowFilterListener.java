/*
 * Animator listener that acts only when an animation begins, making the activity's filterLayer
 * visible; end, cancel and repeat do nothing, so the layer stays visible afterwards.
 */
package com.torlaren.camera.Camera;

import android.animation.Animator;
import android.view.View;

/**
 * Shows filterLayer as soon as its slide-in starts, the mirror of AnimatorHideListener.
 */
class ShowFilterListener implements Animator.AnimatorListener {

    final CameraActivity activity;

    ShowFilterListener(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {//动画开始，显示
        // Set at the start rather than the end, so the layer is drawn during the whole slide.
        activity.filterLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
