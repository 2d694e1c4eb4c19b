/*
 * Handles TtNativeExpressAdManager results for ExitDialog. A rendered view replaces the contents
 * of adContainer and makes it visible, onSelected2 empties and hides the container, and a failed
 * load falls back to the dialog's loadNativeAd. Other callbacks are empty.
 */
package com.torlaren.camera;

import android.view.View;

import com.torlaren.camera.core.ad.TtNativeExpressAdManager;

class ExitBannerAdListener extends TtNativeExpressAdManager.NativeAdCallback{

    final ExitDialog dialog;

    ExitBannerAdListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    public void onShown() {

    }

    @Override
    public void onRendered(View view) {
        // adContainer is only assigned in inflateView, so both checks guard against callbacks
        // arriving early or with no view. removeAllViews keeps a single ad in the container.
        if(null != view && null != dialog.adContainer) {
            dialog.adContainer.setVisibility(View.VISIBLE);
            dialog.adContainer.removeAllViews();
            dialog.adContainer.addView(view);
        }
    }

    @Override
    public void onSelected2() {
        if(null != dialog.adContainer){
            dialog.adContainer.removeAllViews();
            dialog.adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClicked() {

    }

    @Override
    public void onFailed() {
        super.onFailed();
        //加载失败时改用另一种广告
        dialog.loadNativeAd();
    }

    public void onCancelled() {

    }

    @Override
    public void onRenderFailed() {

    }
}
