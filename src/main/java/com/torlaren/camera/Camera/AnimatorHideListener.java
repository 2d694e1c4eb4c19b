/*
 * Hides the activity's filterLayer once an animator ends or is cancelled, so the layer does not
 * stay on screen after an interrupted fade.
 */
package com.torlaren.camera.Camera;

import android.animation.Animator;
import android.view.View;

class AnimatorHideListener implements Animator.AnimatorListener {

    final CameraActivity activity;

    AnimatorHideListener(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        //动画开始

    }

    @Override
    public void onAnimationEnd(Animator animation) {//动画结束，隐藏
        activity.filterLayer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {//动画取消，隐藏
        // Animator.cancel() also calls onAnimationEnd afterwards, so a cancelled animation sets
        // INVISIBLE twice, and the second call has no further effect.
        activity.filterLayer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        //动画重复
    }
}
