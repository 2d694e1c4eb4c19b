/*
 * Handles GdtNativeExpressAdManager results for ExitDialog. A rendered ad view replaces the
 * contents of adContainer and makes it visible. onFailed only defers to the base callback and
 * changes nothing in the dialog.
 */
package com.torlaren.camera;

import android.view.View;

import com.torlaren.camera.core.ad.GdtNativeExpressAdManager;
import com.qq.e.ads.nativ.NativeExpressADView;

class ExitNativeAdListener2 extends GdtNativeExpressAdManager.NativeExpressCallback{

    final ExitDialog dialog;

    ExitNativeAdListener2(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRendered(NativeExpressADView adView) {
        if(null != adView && null != dialog.adContainer) {
            dialog.adContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps the container to a single ad, even if an earlier ad view was
            // added.
            dialog.adContainer.removeAllViews();
            dialog.adContainer.addView(adView);
        }
    }

    @Override
    public void onFailed() {
        super.onFailed();
    }
}
