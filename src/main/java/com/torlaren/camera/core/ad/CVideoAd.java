/*
 * Hosts a full-screen rewarded video from the openadsdk SDK. onCreate checks AppUtils.getAdState
 * and the code id, builds an AdSlot and requests one reward video, with this activity as the load
 * listener. When the ad loads, this activity is attached as its interaction and download listener,
 * and the ad is shown from here. Showing the ad bumps the shared "qingljjad_vidindex" counter and
 * reports an event. The first download activity reports a second event. A close, a video error or
 * a load error all end in closeAd, which returns result code 2120.
 */
package com.torlaren.camera.core.ad;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.SpUtils;
import com.torlaren.camera.core.util.UmengEvents;

public class CVideoAd extends AppCompatActivity implements TTAdNative.RewardVideoAdListener,TTRewardVideoAd.RewardAdInteractionListener,TTAppDownloadListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When getAdState returns 0, the activity finishes at once through closeAd, before any SDK
        // work, so the caller still gets its result.
        if(AppUtils.getAdState(this)==0){
            closeAd();
            return;
        }

        String code="";
        if(TextUtils.isEmpty(code)){
            closeAd();
            return;
        }

        TTAdManager mTTAdManager= TTAdSdk.getAdManager();
        mTTAdManager.requestPermissionIfNecessary(this);
        TTAdNative mTTAdNative =mTTAdManager.createAdNative(this);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(1080, 1920)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("现金豆")
                .setRewardAmount(1)
                .setUserID(AppUtils.getImei(this))
                .setOrientation(1)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, this);


    }

    @Override
    public void onError(int i, String s) {
        closeAd();
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        // The listeners are attached before showRewardVideoAd, so show, close and download events
        // from this ad reach this activity.
        ttRewardVideoAd.setRewardAdInteractionListener(this);
        ttRewardVideoAd.setDownloadListener(this);
        ttRewardVideoAd.showRewardVideoAd(this);
    }

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onAdShow() {

        // Reads and rewrites the stored counter, so a stored 3 becomes 4. TVideoAd resets the same
        // key to 0 when its ad shows.
        SpUtils.put(CVideoAd.this,"qingljjad_vidindex",SpUtils.getInt(CVideoAd.this,"qingljjad_vidindex")+1);
        UmengEvents.onAdsEvent(CVideoAd.this, 20, 0);
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onAdClose() {
        closeAd();
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
        closeAd();

    }

    @Override
    public void onRewardVerify(boolean b, int i, String s) {
    }

    @Override
    public void onSkippedVideo() {
    }

    private boolean downloadStarted=false;
    @Override
    public void onDownloadActive(long l, long l1, String s, String s1) {
        // downloadStarted belongs to this activity instance, so only the first onDownloadActive
        // for this ad reports the event.
        if(downloadStarted){
            return;
        }
        downloadStarted=true;
        UmengEvents.onAdsEvent(CVideoAd.this, 20, 1);
    }

    @Override
    public void onDownloadPaused(long l, long l1, String s, String s1) {

    }

    @Override
    public void onDownloadFailed(long l, long l1, String s, String s1) {
    }

    @Override
    public void onDownloadFinished(long l, String s, String s1) {
    }

    @Override
    public void onInstalled(String s, String s1) {
    }

    @Override
    public void onIdle() {
    }

    private void closeAd(){
        // The launching intent is reused as the result data, with the extra state set to 0 each
        // time.
        Intent it =getIntent();
        it.putExtra("state",0);
        setResult(2120,it);
        finish();
    }

    /**
     * Because super is not called, back presses are ignored, and this activity finishes only
     * through closeAd.
     */
    @Override
    public void onBackPressed() {
    }
}
