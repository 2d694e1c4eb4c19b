/*
 * Shakes a view sideways by animating translationX through the listed values, swinging between -25
 * and 25 px and ending at 0.
 */
package com.torlaren.camera.core.view.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class ShakeAnimator extends BaseAnimator {
    @Override
    protected void playAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0.0F, 0.1F, -25f, 0.26F, 25f, 0.42F, -25f, 0.58F, 25f, 0.74F, -25f, 0.9F, 1f, 0.0F).setDuration(duration)
        );
    }
}
