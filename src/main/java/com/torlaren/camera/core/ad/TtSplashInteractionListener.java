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
        // owner.clicked lives on the singleton manager and is reset in onAdShow, so onClicked fires
        // at most once per shown splash ad.
        if(!owner.clicked){
            owner.clicked=true;
            callback.onClicked();
        }
    }

    @Override
    public void onAdShow(View view, int i) {
        owner.clicked=false;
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
