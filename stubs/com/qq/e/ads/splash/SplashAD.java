/*
 * Stand-in for the qq GDT ad SDK's SplashAD (ad SDK, not served): it never delivers an ad;
 * fetchAndShowIn answers at once with the listener's onNoAD.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final String placementId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String placementId, SplashADListener listener, int fetchDelay) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        listener.onNoAD(AdError.noAd(placementId));
    }
}
