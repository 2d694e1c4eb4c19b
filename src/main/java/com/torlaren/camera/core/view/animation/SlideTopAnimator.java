/*
 * Slides a view down from 300 px above while fading it in; the fade runs 1.5 times the slide, 1050
 * ms for the default 700.
 */
package com.torlaren.camera.core.view.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class SlideTopAnimator extends BaseAnimator {
    @Override
    protected void playAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -300, 0).setDuration(duration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration * 3 / 2)
        );
    }
}
