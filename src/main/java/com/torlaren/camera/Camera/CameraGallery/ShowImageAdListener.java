/*
 * Tt ad callback for ShowImage: it renders the first loaded ad if it is not null and puts the view
 * into ShowImage.adContainer, replacing anything there. Unlike Gallery's listener, it does not
 * change the stored provider index.
 */
package com.torlaren.camera.Camera.CameraGallery;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torlaren.camera.core.ad.TtNativeExpressAdManager;

import java.util.List;

class ShowImageAdListener extends TtNativeExpressAdManager.NativeAdCallback {
    final ShowImage showImage;

    ShowImageAdListener(ShowImage showImage) {
        this.showImage = showImage;
    }

    @Override
    public void onRendered(View adView) {
        super.onRendered(adView);
        // Both the view and the container are checked, so a null render result leaves the slot as
        // it was.
        if (adView != null && showImage.adContainer != null) {
            showImage.adContainer.removeAllViews();
            showImage.adContainer.addView(adView);
        }
    }

    @Override
    public void onLoaded(List<TTNativeExpressAd> ads) {
        super.onLoaded(ads);
        if (ads != null && ads.size() > 0 && ads.get(0) != null)
            TtNativeExpressAdManager.getInstance(showImage).renderAd(ads.get(0), this);
    }

    @Override
    public void onFailed() {
        super.onFailed();
    }
}
