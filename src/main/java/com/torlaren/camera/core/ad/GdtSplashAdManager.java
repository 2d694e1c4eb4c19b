/*
 * Fetches and shows a qq.e splash ad in a container the caller supplies, and relays presentation,
 * click, dismissal and no-ad events to a GdtSplashCallback. showSplashAd stores the callback in a
 * static field before it creates the SplashAD, and the listener methods read that field without a
 * null check. A second call therefore redirects the events of an earlier ad to the newer callback.
 */
package com.torlaren.camera.core.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton for qq.e splash ads. The latest activity given to getInstance is used.
 */
public class GdtSplashAdManager implements SplashADListener {

    private static GdtSplashAdManager instance;
    private Activity activity;

    public GdtSplashAdManager(Activity activity) {
        this.activity=activity;
    }

    public static GdtSplashAdManager getInstance(Activity activity){
        if(instance==null){
            instance=new GdtSplashAdManager(activity);
        }
        instance.activity=activity;
        return instance;
    }

    public interface GdtSplashCallback{
        void onPresented();
        void onError();
        void onClick();
        void onClose();
    }

    private static GdtSplashCallback callback;

    public void showSplashAd(ViewGroup container,@NotNull GdtSplashCallback callback){

        GdtSplashAdManager.callback=callback;

        // An empty placement id reports onError at once, and no SplashAD is created.
        String TxId ="";
        if(TextUtils.isEmpty(TxId)){
            if(callback!=null){
                callback.onError();
            }
            return;
        }

        // A single call both fetches the ad and shows it in container. The constructor's last
        // argument is 5 * 1000 = 5000.
        new SplashAD(activity, TxId, this,5 * 1000).fetchAndShowIn(container);

    }

    @Override
    public void onADClicked() {
        callback.onClick();
    }

    @Override
    public void onADDismissed() {
        callback.onClose();
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long l) {

    }

    @Override
    public void onADPresent() {
        callback.onPresented();
    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onNoAD(AdError adError) {
        callback.onError();
    }


}
