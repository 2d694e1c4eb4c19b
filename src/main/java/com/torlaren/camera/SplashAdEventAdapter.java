/*
 * Reacts to the display events of the splash ad shown through TtSplashAdManager. A click or a
 * display resizes SplashActivity's splash layout, and a display also stores 1 under
 * "qingljjad_spindex". A skip or the end of the countdown moves on to the main screen. Each
 * override calls the base method first.
 */
package com.torlaren.camera;

import com.torlaren.camera.core.ad.TtSplashAdManager;
import com.torlaren.camera.core.util.SpUtils;

class SplashAdEventAdapter extends TtSplashAdManager.SplashCallback {
    final SplashActivity activity;

    SplashAdEventAdapter(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onClicked() {
        super.onClicked();
        this.activity.setSplashLayoutSize(10, 1);
    }

    @Override
    public void onShown() {
        super.onShown();
        this.activity.setSplashLayoutSize(10, 0);
        SpUtils.put(this.activity.getApplicationContext(), "qingljjad_spindex", Integer.valueOf(1));
    }

    @Override
    public void onSkipped() {
        super.onSkipped();
        this.activity.goToMain();
    }

    @Override
    public void onTimeOver() {
        super.onTimeOver();
        this.activity.goToMain();
    }
}
