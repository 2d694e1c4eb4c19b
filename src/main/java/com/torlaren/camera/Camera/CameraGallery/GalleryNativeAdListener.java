/*
 * Callback for the Gdt ad provider used by Gallery: it renders the first loaded ad view, shows it
 * through Gallery.showAd and clears the slot when the ad is closed.
 */
package com.torlaren.camera.Camera.CameraGallery;

import com.torlaren.camera.core.ad.GdtNativeExpressAdManager;
import com.torlaren.camera.core.util.SpUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

class GalleryNativeAdListener extends GdtNativeExpressAdManager.NativeExpressCallback {
    final Gallery gallery;

    GalleryNativeAdListener(Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onRendered(NativeExpressADView nativeExpressADView) {
        super.onRendered(nativeExpressADView);
        gallery.showAd(nativeExpressADView);
        // Stores 0 so the next Gallery.loadAd call goes back to the Tt provider.
        SpUtils.put(gallery, "qingljjad_expindex", 0);
    }

    @Override
    public void onLoaded(List<NativeExpressADView> adList) {
        super.onLoaded(adList);
        // Null or empty lists are ignored; only the first view is rendered.
        if (adList != null && adList.size() > 0)
            GdtNativeExpressAdManager.getInstance(gallery).renderAd(adList.get(0), this);
    }

    @Override
    public void onClosed() {
        super.onClosed();
        gallery.removeAd();
    }

    @Override
    public void onFailed() {
        super.onFailed();
    }
}
