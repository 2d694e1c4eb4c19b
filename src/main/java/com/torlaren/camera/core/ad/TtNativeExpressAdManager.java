/*
 * Loads and renders openadsdk native express ads sized from a pixel width, for callers that
 * subclass NativeAdCallback. loadAd checks AppUtils.getAdState and the code id, picks a report
 * position from type, and requests one ad with this singleton as load listener.
 * onNativeExpressAdLoad passes a non-empty list to onLoaded. The caller then hands an ad to
 * renderAd, which wires this object in as listener before render, so render, click,
 * dislike-selection and install events flow back. callback and reportPosition are static, so the
 * latest loadAd or renderAd call decides where the events of every ad go.
 */
package com.torlaren.camera.core.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.UmengEvents;

import java.util.List;

public class TtNativeExpressAdManager implements TTNativeExpressAd.ExpressAdInteractionListener,TTAdDislike.DislikeInteractionCallback,TTAppDownloadListener,TTAdNative.NativeExpressAdListener {

    private static TtNativeExpressAdManager instance;
    private Activity activity;

    public TtNativeExpressAdManager(Activity activity) {
        this.activity=activity;
    }

    /**
     * The latest call's activity replaces any earlier one.
     */
    public static TtNativeExpressAdManager getInstance(Activity activity){
        if(instance==null){
            instance=new TtNativeExpressAdManager(activity);
        }
        instance.activity=activity;
        return instance;
    }


    /**
     * The empty defaults let a caller override only what it needs. The methods ending in 2 are fed
     * by onDownloadActive, onSelected and onInstalled.
     */
    public static class NativeAdCallback{
        public void onRendered(View view){}
        public void onRenderFailed(){}
        public void onLoaded(List<TTNativeExpressAd> ad){}
        public void onClicked(){}
        public void onFailed(){}
        public void onDownloadActive2(){}
        public void onSelected2(){}
        public void onInstalled2(){}
    }

    private static NativeAdCallback callback;

    public void loadAd(int width,int type,NativeAdCallback callback){
        // This assigns the static field through this, replacing any callback set by an earlier
        // load or render.
        this.callback=callback;

        if(AppUtils.getAdState(activity)==0){
            callback.onFailed();
            return;
        }

        // The width arrives in pixels, and the slot uses dp with a height of width/1.78. For
        // example, a px2dp result of 360 gives (int)(360/1.78) = 202.
        int dpW= AppUtils.px2dp(activity,width);
        int dpH= (int) (dpW/1.78);

        // Only types 0 and 1 set reportPosition, to 30 and 50. Any other type keeps the previous
        // value, or -1 if none was ever set.
        if(type==0){
            reportPosition=30;
        }else if(type==1){
            reportPosition=50;
        }

        String codeId="";
        if(TextUtils.isEmpty(codeId)){
            if(TtNativeExpressAdManager.callback!=null){
                TtNativeExpressAdManager.callback.onFailed();
            }
            return;
        }

        TTAdManager mTTAdManager= TTAdSdk.getAdManager();
        mTTAdManager.requestPermissionIfNecessary(activity);
        TTAdNative mTTAdNative =mTTAdManager.createAdNative(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(dpW, 0)
                .setOrientation(1)
                .setImageAcceptedSize(dpW,dpH)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, this);
    }

    private boolean clicked=false;

    public void renderAd(TTNativeExpressAd ad, NativeAdCallback callback){
        this.callback=callback;
        ad.setExpressInteractionListener(this);
        ad.setDislikeCallback(activity,this);
        // The download listener is attached only for interaction type 4, so download and install
        // events arrive only from such ads.
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(this);
        }
        ad.render();
    }

    private static int reportPosition=-1;

    @Override
    public void onAdClicked(View view, int i) {
        if(callback!=null){
            callback.onClicked();
            UmengEvents.onAdsEvent(activity, reportPosition, 1);
        }

        if(!clicked) {
            clicked=true;
        }
    }

    @Override
    public void onAdShow(View view, int i) {
        // Exposure is reported even when no callback is set, whereas onAdClicked reports a click
        // only when one is set.
        UmengEvents.onAdsEvent(activity, reportPosition, 0);
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        AppUtils.logDebug("cexpress ad onRenderFail");
        if(callback!=null){
            callback.onRenderFailed();
        }
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        AppUtils.logDebug("cexpress ad onRenderSuccess");
        if(callback!=null){
            callback.onRendered(view);
        }
    }

    @Override
    public void onSelected(int i, String s) {
        if(callback!=null){
            callback.onSelected2();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRefuse() {

    }

    @Override
    public void onDownloadActive(long l, long l1, String s, String s1) {
        // Forwarded on every call, with none of the once-only guard CVideoAd uses.
        if(callback!=null){
            callback.onDownloadActive2();
        }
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
        if(callback!=null){
            callback.onInstalled2();
        }
    }

    @Override
    public void onError(int i, String s) {
        // A load failure from loadNativeExpressAd arrives here and maps to onFailed, the same
        // method the ad-state and code-id checks use.
        AppUtils.logDebug("cexpress ad onError:" + i + "," + s);
        if(callback!=null){
            callback.onFailed();
        }
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        AppUtils.logDebug("cexpress ad onNativeExpressAdLoad");
         // A null or empty list counts as a failure, so onLoaded always receives at least one ad.
         if(list != null && list.size() > 0){
            if (callback != null) {
                callback.onLoaded(list);
            }
        }else{
             if (callback != null) {
                callback.onFailed();
            }
        }
    }



}
