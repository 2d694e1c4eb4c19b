/*
 * Receives the result of loading the TtSplashAdManager splash ad. A loaded ad goes to
 * SplashActivity.showSplashAd, while an error or a null ad schedules the move to the main screen.
 * An error also stores 1 under "qingljjad_spindex".
 */
package com.torlaren.camera;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.torlaren.camera.core.ad.TtSplashAdManager;
import com.torlaren.camera.core.util.SpUtils;

class SplashAdListener implements TtSplashAdManager.SplashLoadCallback {
    final SplashActivity activity;

    SplashAdListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onError(int code, String message) {
        this.activity.scheduleGoToMain();
        SpUtils.put(this.activity.getApplicationContext(), "qingljjad_spindex", Integer.valueOf(1));
    }

    @Override
    public void onLoaded(TTSplashAd ad) {
        if (ad != null) {
            this.activity.showSplashAd(ad);
        } else {
            this.activity.scheduleGoToMain();
        }
    }
}
