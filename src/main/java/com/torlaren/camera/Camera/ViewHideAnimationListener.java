/*
 * Hides filterNameText with GONE once an animation ends, so after a fade-out the label takes no
 * layout space. Start and repeat do nothing.
 */
package com.torlaren.camera.Camera;

import android.view.View;
import android.view.animation.Animation;

class ViewHideAnimationListener implements Animation.AnimationListener {

    final CameraActivity activity;

    ViewHideAnimationListener(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //动画开始,无操作
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // TextSwitchAnimationListener makes the label VISIBLE again when the next name is shown.
        activity.filterNameText.setVisibility(View.GONE);////当我们的动画结束后，记得再把控件隐藏掉
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //动画重复，无操作
    }
}
