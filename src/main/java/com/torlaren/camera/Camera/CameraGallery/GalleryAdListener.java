/*
 * Callback for the Tt ad provider used by Gallery: it renders the first loaded ad, passes the view
 * to Gallery.showAd, and clears the slot when onSelected2 fires or rendering fails.
 */
package com.torlaren.camera.Camera.CameraGallery;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torlaren.camera.core.ad.TtNativeExpressAdManager;
import com.torlaren.camera.core.util.SpUtils;

import java.util.List;

class GalleryAdListener extends TtNativeExpressAdManager.NativeAdCallback {
    final Gallery gallery;

    GalleryAdListener(Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onRendered(View adView) {
        super.onRendered(adView);
        gallery.showAd(adView);
        // Stores 1 so the next Gallery.loadAd call uses the Gdt provider.
        SpUtils.put(gallery, "qingljjad_expindex", 1);
    }

    @Override
    public void onLoaded(List<TTNativeExpressAd> ads) {
        super.onLoaded(ads);
        // Only the first ad of the batch is rendered; a null or empty list shows nothing.
        if (ads != null && ads.size() > 0)
            TtNativeExpressAdManager.getInstance(gallery).renderAd(ads.get(0), this);
    }

    @Override
    public void onSelected2() {
        super.onSelected2();
        gallery.removeAd();
    }

    @Override
    public void onFailed() {
        super.onFailed();
    }

    @Override
    public void onRenderFailed() {
        super.onRenderFailed();
        gallery.removeAd();
    }
}
