/*
 * Maps each animation kind to its animator class, so a caller picks a constant and gets a fresh
 * animator from it.
 */
package com.torlaren.camera.core.view.animation;

/**
 * 进行动画
 */

public enum AnimationType {

    FadeIn(FadeInAnimator.class),
    SlideBottom(SlideBottomAnimator.class),
    SlideTop(SlideTopAnimator.class),
    RotateBottom(RotateBottomAnimator.class),
    Shake(ShakeAnimator.class);

    private Class<? extends BaseAnimator> animatorClass;

    AnimationType(Class<? extends BaseAnimator> animatorClass) {
        this.animatorClass = animatorClass;
    }

    /**
     * Builds a new instance through the class's no-argument constructor on every call, and returns
     * null if that fails.
     */
    public BaseAnimator createAnimator() {
        BaseAnimator animator = null;
        try {
            animator = animatorClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animator;
    }
}
