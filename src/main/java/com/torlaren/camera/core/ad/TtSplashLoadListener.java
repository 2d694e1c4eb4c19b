/*
 * Turns the SDK's splash load events into SplashLoadCallback calls. onLoaded only ever receives an
 * ad whose splash view is non-null, and every failure becomes onError, using -1 where the SDK
 * gives no code.
 */
package com.torlaren.camera.core.ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

class TtSplashLoadListener implements TTAdNative.SplashAdListener {

    final TtSplashAdManager owner;
    final TtSplashAdManager.SplashLoadCallback callback;

    TtSplashLoadListener(TtSplashAdManager owner, TtSplashAdManager.SplashLoadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        if (ttSplashAd == null || ttSplashAd.getSplashView() == null) {
            callback.onError(-1, "view is null");
            return;
        }
        callback.onLoaded(ttSplashAd);
    }

    @Override
    public void onTimeout() {
        callback.onError(-1, "timeout");
    }

    @Override
    public void onError(int i, String s) {
        callback.onError(i, s);
    }
}
