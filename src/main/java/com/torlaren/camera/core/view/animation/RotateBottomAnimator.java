/*
 * Brings a view up from 300 px below while tilting it from 90 degrees about the X axis to flat;
 * the fade lasts 1.5 times as long, 1050 ms by default.
 */
package com.torlaren.camera.core.view.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateBottomAnimator extends BaseAnimator {
    @Override
    protected void playAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationX", 90, 0).setDuration(duration),
                ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(duration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration * 3 / 2)
        );
    }
}
