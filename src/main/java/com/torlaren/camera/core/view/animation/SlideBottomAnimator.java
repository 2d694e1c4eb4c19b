/*
 * Slides a view down from 300 px above its place into position while fading it in, both over the
 * same duration.
 */
package com.torlaren.camera.core.view.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class SlideBottomAnimator extends BaseAnimator {
    @Override
    protected void playAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -300, 0).setDuration(duration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration)
        );
    }
}
