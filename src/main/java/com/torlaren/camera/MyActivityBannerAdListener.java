/*
 * Runs a TtNativeExpressAdManager ad for MyActivity. The first loaded ad is rendered with this
 * same listener, and a rendered view goes into the container with 1 stored in shared preferences.
 * A dismissal or a render failure clears the container, and a load failure only defers to the base
 * callback.
 */
package com.torlaren.camera;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torlaren.camera.core.ad.TtNativeExpressAdManager;
import com.torlaren.camera.core.util.SpUtils;

import java.util.List;

class MyActivityBannerAdListener extends TtNativeExpressAdManager.NativeAdCallback {

    private final MyActivity activity;

    MyActivityBannerAdListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRendered(View view) {
        super.onRendered(view);
        activity.setAdContainerView(view);
        // MyActivityNativeAdListener stores 0 under the same key, so the value records which ad
        // type last rendered.
        SpUtils.put(activity, "qingljjad_expindex", 1);//将实验索引标识为Banner广告模板
    }

    @Override
    public void onLoaded(List<TTNativeExpressAd> list) {
        super.onLoaded(list);
        // A null or empty list skips rendering and leaves the container unchanged.
        if(null != list && list.size() > 0) {
            TtNativeExpressAdManager.getInstance(activity).renderAd(list.get(0), this);
        }
    }

    @Override
    public void onSelected2() {
        super.onSelected2();
        activity.clearAdContainer();//移除广告
    }

    @Override
    public void onFailed() {
        super.onFailed();
    }

    @Override
    public void onRenderFailed() {
        super.onRenderFailed();
        activity.clearAdContainer();//移除广告
    }
}
