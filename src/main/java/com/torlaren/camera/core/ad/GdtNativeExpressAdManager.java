/*
 * Loads and renders qq.e native express ads for a caller that passes in a NativeExpressCallback.
 * loadAd checks AppUtils.getAdState and the placement id, configures video options and requests
 * one ad, with this singleton as listener. onADLoaded preloads video for items of pattern type 2
 * and hands the list to the callback. The caller then passes a chosen view to renderAd, whose
 * outcome arrives as onRendered or onFailed. The callback and reportPosition are static, so each
 * loadAd or renderAd call redirects every later SDK event, including those of views loaded
 * earlier, to the newest callback.
 */
package com.torlaren.camera.core.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.UmengEvents;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Process-wide singleton for qq.e native express ads. The activity most recently given to
 * getInstance is used.
 */
public class GdtNativeExpressAdManager implements NativeExpressAD.NativeExpressADListener,NativeExpressMediaListener {

    private static GdtNativeExpressAdManager instance;
    private Activity activity;

    public GdtNativeExpressAdManager(Activity activity) {
        this.activity=activity;
    }

    public static GdtNativeExpressAdManager getInstance(Activity activity){
        if(instance==null){
            instance=new GdtNativeExpressAdManager(activity);
        }
        instance.activity=activity;
        return instance;
    }

    /**
     * The default no-op methods let a caller override only the events it needs.
     */
    public static class NativeExpressCallback{
        public void onLoaded(List<NativeExpressADView> ads){}
        public void onRendered(NativeExpressADView ad){}
        public void onClosed(){}
        public void onClicked(){}
        public void onFailed(){}
    }

    private static NativeExpressCallback callback;

    public void loadAd(int width, NativeExpressCallback callback){
        GdtNativeExpressAdManager.callback=callback;

        // When getAdState returns 0, the method reports onFailed and returns before reportPosition
        // is changed, so reportPosition keeps the value from the last call that got past this
        // check.
        if(AppUtils.getAdState(activity)==0){
            callback.onFailed();
            return;
        }

        // This is set before the id check, so later exposure and click events from any ad of this
        // manager are reported under 80.
        reportPosition=80;

        String TxId ="";
        if(TextUtils.isEmpty(TxId)){
            if(callback!=null){
                callback.onFailed();
            }
            return;
        }

        NativeExpressAD mNativeExpressAD = new NativeExpressAD(activity, new ADSize(width, -2),
                TxId, this);

        VideoOption mVideoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(false)
                .setDetailPageMuted(false)
                .build();

        mNativeExpressAD.setVideoOption(mVideoOption);
        mNativeExpressAD.setVideoPlayPolicy(1);
        mNativeExpressAD.setBrowserType(BrowserType.Default);
        mNativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        // Requests a single ad. The result arrives in onADLoaded or onNoAD.
        mNativeExpressAD.loadAD(1);
    }

    private boolean clicked=false;

    private static int reportPosition=-1;

    public void renderAd(NativeExpressADView ad, NativeExpressCallback callback){
        GdtNativeExpressAdManager.callback=callback;
        if (ad != null) {
            // Only views of pattern type 2 get this manager as media listener, and its video
            // callbacks here are all empty.
            if (ad.getBoundData().getAdPatternType() == 2) {
                ad.setMediaListener(this);
            }
            ad.render();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        // A click is reported only when a callback is set, whereas onADExposure reports exposure
        // whether or not a callback is set.
        if(callback!=null){
            callback.onClicked();
            UmengEvents.onAdsEvent(activity, reportPosition, 1);
        }
        if(!clicked){
            clicked=true;
        }

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        if(callback!=null){
            callback.onClosed();
        }

    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

        UmengEvents.onAdsEvent(activity, reportPosition, 0);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // With no callback set, the loaded list is dropped without any preloading.
        if(callback!=null){
            // The try block keeps a failing preloadVideo from stopping onLoaded. onLoaded still
            // receives the full list, including items whose preload never ran.
            try{
                for(NativeExpressADView item:adList){
                    if (item.getBoundData().getAdPatternType() == 2) {
                        item.preloadVideo();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            callback.onLoaded(adList);
        }
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    /**
     * Both a load failure here and onRenderFail reach onFailed, so the callback cannot tell the
     * two apart.
     */
    @Override
    public void onNoAD(AdError adError) {
        if(callback!=null){
            callback.onFailed();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        if(callback!=null){
            callback.onFailed();
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        if(callback!=null){
            callback.onRendered(adView);
        }
    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

    }

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {

    }


}
