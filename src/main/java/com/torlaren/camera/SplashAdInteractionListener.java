/*
 * Handles the GdtSplashAdManager splash callbacks for SplashActivity and shares the activity's
 * splashReady, paused and timeoutReached flags. Presenting the ad or failing stores 0 under
 * "qingljjad_spindex", while the TtSplashAdManager path stores 1 under the same key.
 */
package com.torlaren.camera;

import com.torlaren.camera.core.ad.GdtSplashAdManager;
import com.torlaren.camera.core.util.SpUtils;

class SplashAdInteractionListener implements GdtSplashAdManager.GdtSplashCallback {
    final SplashActivity activity;

    SplashAdInteractionListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onClick() {
        // splashReady guards the resize, so only the first click calls setSplashLayoutSize.
        if (!this.activity.splashReady) {
            this.activity.splashReady = true;
            this.activity.setSplashLayoutSize(60, 1);
        }
    }

    @Override
    public void onClose() {
        // Closing skips goToMain only when the ad was clicked and the activity is paused. Either
        // way, timeoutReached is set afterwards.
        if (!this.activity.splashReady || !this.activity.paused) {
            this.activity.goToMain();
        }
        this.activity.timeoutReached = true;
    }

    @Override
    public void onError() {
        this.activity.scheduleGoToMain();
        SpUtils.put(this.activity.getApplicationContext(), "qingljjad_spindex", Integer.valueOf(0));
    }

    @Override
    public void onPresented() {
        this.activity.setSplashLayoutSize(60, 0);
        SpUtils.put(this.activity.getApplicationContext(), "qingljjad_spindex", Integer.valueOf(0));
    }
}
