/*
 * Handles an express ad load for ExitDialog: the first ad of a non-empty list is rendered with the
 * dialog's expressAdListener, and a null or empty list counts as failure. Failure falls back to
 * the dialog's loadNativeAd.
 */
package com.torlaren.camera;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torlaren.camera.core.ad.TtNativeExpressAdManager;

import java.util.List;

class ExitExpressAdListener extends TtNativeExpressAdManager.NativeAdCallback {
  final ExitDialog exitDialog;

  ExitExpressAdListener(ExitDialog exitDialog) {
    this.exitDialog = exitDialog;
  }

  @Override
  public void onLoaded(List<TTNativeExpressAd> ads) {
    super.onLoaded(ads);

    if (ads != null && ads.size() > 0) {
      TtNativeExpressAdManager.getInstance(exitDialog.getActivity()).renderAd(ads.get(0), exitDialog.expressAdListener);
    } else {
      onFailed();
    }
  }

  @Override
  public void onFailed() {
    super.onFailed();
    exitDialog.loadNativeAd();
  }
}
