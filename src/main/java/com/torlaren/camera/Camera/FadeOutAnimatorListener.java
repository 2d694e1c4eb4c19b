/*
 * Listens to the filterFrame fade started by CameraResolutionTask and keeps that task. Its
 * onAnimationEnd only calls AnimatorListenerAdapter, so the end of the fade triggers nothing more.
 */
package com.torlaren.camera.Camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeOutAnimatorListener extends AnimatorListenerAdapter {

    final CameraResolutionTask resolutionTask;

    FadeOutAnimatorListener(CameraResolutionTask resolutionTask){
        this.resolutionTask = resolutionTask;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
