/*
 * Chains two view animations on filterNameText. When the first starts, the label becomes visible
 * with the new text. When it ends, the follow-up animation passed to the constructor starts on the
 * same view.
 */
package com.torlaren.camera.Camera;

import android.view.View;
import android.view.animation.Animation;

class TextSwitchAnimationListener implements Animation.AnimationListener {

    final CameraActivity activity;
    /**
     * The follow-up animation; the callbacks' own parameter is the animation that is currently
     * running.
     */
    final Animation animation;
    final String text;

    TextSwitchAnimationListener(CameraActivity activity, Animation animation, String text){
            this.activity = activity;
            this.animation = animation;
            this.text = text;
        }

    @Override
    public void onAnimationStart(Animation animation) {
        //动画开始. 将控件显示出来
        activity.filterNameText.setVisibility(View.VISIBLE);
        // Text is set at start, so the new name is in place as soon as the label shows.
        activity.filterNameText.setText(text);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //动画结束后，我们在执行下一个动画 -> 动画切换 前-后
        activity.filterNameText.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
