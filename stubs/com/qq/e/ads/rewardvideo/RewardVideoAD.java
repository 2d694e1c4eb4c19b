/*
 * Stand-in for the qq GDT ad SDK's RewardVideoAD (ad SDK, not served): it never delivers an ad;
 * loadAD answers at once with the listener's onError, so nothing is ever shown.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String placementId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String placementId, RewardVideoADListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAD() {
        listener.onError(AdError.noAd(placementId));
    }

    /** No ad is ever loaded, so none has been shown. */
    public boolean hasShown() {
        return false;
    }

    /** With no loaded ad there is nothing to show. */
    public void showAD() {
    }
}
