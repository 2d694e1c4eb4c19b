/*
 * Fades a view from fully transparent to opaque over the animator's duration, 700 ms unless
 * changed.
 */
package com.torlaren.camera.core.view.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeInAnimator extends BaseAnimator {

    @Override
    protected void playAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration)
        );

    }
}
