/*
 * Shows a native ad on the collage screen: on load it asks the ad manager to render the first ad
 * with this same listener as callback, places a rendered view in the activity's ad container, and
 * hides that container on onSelected2.
 */
package com.torlaren.camera.CollageMaker;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torlaren.camera.core.ad.TtNativeExpressAdManager;

import java.util.List;

class CollageAdListener extends TtNativeExpressAdManager.NativeAdCallback {
    final FreeCollageActivity activity;

    CollageAdListener(FreeCollageActivity collageEditorActivity) {
        activity = collageEditorActivity;
    }


    @Override
    public void onRendered(View view) {
        activity.adContainer.showAd(view);
    }

    @Override
    public void onLoaded(List<TTNativeExpressAd> ads) {
        super.onLoaded(ads);
        // Only the first ad is used; a null or empty list renders nothing.
        if (ads != null && ads.size() > 0) {
            TTNativeExpressAd ttNativeExpressAd = ads.get(0);
            TtNativeExpressAdManager.getInstance(activity)
                    .renderAd(ttNativeExpressAd, this);
        }
    }
    
    @Override
    public void onSelected2() {
        activity.adContainer.hideAd();
    }

    @Override
    public void onFailed() {
        super.onFailed();
    }
}
