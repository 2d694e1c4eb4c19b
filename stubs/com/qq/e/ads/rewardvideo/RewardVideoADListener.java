/*
 * Stand-in for the qq GDT ad SDK's RewardVideoADListener (ad SDK, not served): reward video events,
 * which the app implements.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onADClick();

    void onReward();

    void onADClose();

    void onVideoComplete();

    void onError(AdError error);
}
