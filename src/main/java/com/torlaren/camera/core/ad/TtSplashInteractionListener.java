package com.torlaren.camera.core.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Forwards splash interaction events to SplashCallback.
 */
class TtSplashInteractionListener implements TTSplashAd.AdInteractionListener {

    final TtSplashAdManager owner;
    final TtSplashAdManager.SplashCallback callback;

    TtSplashInteractionListener(TtSplashAdManager owner, TtSplashAdManager.SplashCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAdClicked(View view, int i) {
        // owner.clicked lives on the singleton manager and is not reset here, so onClicked fires
        // at most once per manager across splash ads.
        if(!owner.clicked){
            owner.clicked=true;
            callback.onClicked();
        }
    }

    @Override
    public void onAdShow(View view, int i) {
        callback.onShown();
    }

    @Override
    public void onAdSkip() {
        callback.onSkipped();
    }

    @Override
    public void onAdTimeOver() {
        callback.onTimeOver();
    }


}
