/*
 * Loads openadsdk splash ads and attaches listeners to them in two separate steps. loadSplashAd2
 * builds an AdSlot from the code id and the image size, and hands the results to a
 * TtSplashLoadListener, which forwards them to the SplashLoadCallback. The caller then passes the
 * loaded ad to showSplashAd. The package-private clicked flag on the singleton is shared with
 * TtSplashInteractionListener.
 */
package com.torlaren.camera.core.ad;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import org.jetbrains.annotations.NotNull;

public class TtSplashAdManager {

    public static class SplashCallback{
        public void onShown(){}
        public void onClicked(){}
        public void onSkipped(){}
        public void onTimeOver(){}
        public void onDownloadStarted(){}
        public void onDownloadFinished(){}
    }

    private static TtSplashAdManager instance;
    private Context context;

    public TtSplashAdManager(Context context) {
        this.context=context;
    }

    public static TtSplashAdManager getInstance(Context context){
        if(instance==null){
            instance=new TtSplashAdManager(context);
        }
        instance.context=context;
        return instance;
    }

    boolean clicked=false;

    public interface SplashLoadCallback {
        void onLoaded(TTSplashAd ttSplashAd);
        void onError(int i,String s);
    }

    public void loadSplashAd2(int width,int height,int timeout,SplashLoadCallback callback){
        String code="";
        // An empty code id yields onError(-1, "") without calling the SDK.
        if(TextUtils.isEmpty(code)){
            if(callback!=null){
                callback.onError(-1,"");
            }
            return;
        }

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width,height)
                .build();

        // timeout goes to the SDK unchanged, and the load listener turns its expiry into
        // onError(-1, "timeout").
        mTTAdNative.loadSplashAd(adSlot,new TtSplashLoadListener(this,callback),timeout);

    }

    public void showSplashAd(TTSplashAd ad,@NotNull SplashCallback callback){
        // This method only attaches listeners and does not place the ad's view anywhere.
        ad.setSplashInteractionListener(new TtSplashInteractionListener(this,callback));
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new SplashDownloadListener(this,callback));
        }

    }



}
