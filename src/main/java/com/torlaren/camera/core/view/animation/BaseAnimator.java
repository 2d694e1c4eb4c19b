/*
 * Base for view animations: subclasses add their animators to one shared set, and animate centers
 * the pivot, lets the subclass fill the set, then starts it.
 */
package com.torlaren.camera.core.view.animation;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimator {

    protected long duration = 700;

    private AnimatorSet animatorSet;

    public BaseAnimator() {
        this.animatorSet = new AnimatorSet();
    }

    private void centerPivot(View view) {
        view.setPivotX(view.getMeasuredWidth() / 2f);
        view.setPivotY(view.getMeasuredHeight() / 2f);
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }


    /**
     * Call this before animate, because subclasses read duration only while filling the set; the
     * default is 700 ms.
     */
    public void setDuration2(long duration) {
        this.duration = duration;
    }

    protected abstract void playAnimation(View view);

    public void animate(View view) {
        centerPivot(view);
        playAnimation(view);
        animatorSet.start();
    }
}
