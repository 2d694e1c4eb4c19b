/*
 * Reports a splash ad's app download to its SplashCallback. The first onDownloadActive call
 * reports the start and a flag keeps later progress calls from reporting it again; every
 * onDownloadFinished call reports the finish. Idle, pause, failure and install callbacks do
 * nothing.
 */
package com.torlaren.camera.core.ad;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Forwards a splash ad's app download to SplashCallback: the start once per ad, however many
 * progress callbacks arrive, and the finish.
 */
class SplashDownloadListener implements TTAppDownloadListener {

    final TtSplashAdManager owner;
    final TtSplashAdManager.SplashCallback callback;
    /**
     * Set by the first progress callback and never reset, so each listener instance reports at
     * most one start.
     */
    private boolean downloadStarted=false;

    SplashDownloadListener(TtSplashAdManager owner, TtSplashAdManager.SplashCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long l, long l1, String s, String s1) {
        // Progress callbacks can arrive many times during one download; only the first passes this
        // check.
        if(downloadStarted){
            return;
        }
        downloadStarted=true;
        callback.onDownloadStarted();
    }

    @Override
    public void onDownloadPaused(long l, long l1, String s, String s1) {
    }

    @Override
    public void onDownloadFailed(long l, long l1, String s, String s1) {
    }

    @Override
    public void onDownloadFinished(long l, String s, String s1) {
        callback.onDownloadFinished();
    }

    @Override
    public void onInstalled(String s, String s1) {
    }
}
