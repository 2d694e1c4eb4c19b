/*
 * Keeps a mask view visible while a panel animation runs and hides it again once the animation
 * ends.
 */
package com.torlaren.camera.CollageMaker;

import android.view.animation.Animation;

class ToolbarAnimationListener implements Animation.AnimationListener {
    final FreeCollageActivity activity;

    ToolbarAnimationListener(FreeCollageActivity collageEditorActivity) {
        activity = collageEditorActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // 8 is View.GONE; the panel's animation is cleared at the same time.
        activity.animationMask.setVisibility(8);
        activity.animatedPanel.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 0 is View.VISIBLE, so the mask shows for the whole animation.
        activity.animationMask.setVisibility(0);
    }
}
