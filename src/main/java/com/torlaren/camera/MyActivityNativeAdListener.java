/*
 * Counterpart of MyActivityBannerAdListener for GdtNativeExpressAdManager. The first loaded ad is
 * rendered, the rendered view goes into MyActivity's ad container and 0 is stored under the shared
 * preference key, and closing the ad clears the container.
 */
package com.torlaren.camera;

import com.torlaren.camera.core.ad.GdtNativeExpressAdManager;
import com.torlaren.camera.core.util.SpUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

class MyActivityNativeAdListener extends GdtNativeExpressAdManager.NativeExpressCallback {

    private final MyActivity activity;

    MyActivityNativeAdListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRendered(NativeExpressADView nativeExpressADView) {
        super.onRendered(nativeExpressADView);
        activity.setAdContainerView(nativeExpressADView);
        SpUtils.put(activity, "qingljjad_expindex", 0);//将实验索引标识为Native广告模板
    }

    @Override
    public void onLoaded(List<NativeExpressADView> list) {
        super.onLoaded(list);
        if(null != list && list.size() > 0) {
            // Passing this listener routes the render result back to onRendered here. A null or
            // empty list renders nothing.
            GdtNativeExpressAdManager.getInstance(activity).renderAd(list.get(0), this);
        }
    }

    @Override
    public void onClosed() {
        super.onClosed();
        activity.clearAdContainer();//移除广告
    }

    @Override
    public void onFailed() {
        super.onFailed();
    }
}
